package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

/**
 *
 * 踢人通知
 *
 */
data class YGChatNotifyRoomUserKickEntity(
        var user: YGChatUserInfoTinyEntity,
        var opUser: YGChatUserInfoTinyEntity
)
