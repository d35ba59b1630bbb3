package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

/**
 *
 * 用户封号通知
 *
 */
data class YGChatNotifyRoomUserBannedEntity(
        var user: YGChatUserInfoTinyEntity,
        var opUser: YGChatUserInfoTinyEntity
)
