package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserMicInfoEntity

/**
 *
 * 用户开麦通知
 *
 */
data class YGChatNotifyRoomOpenLiveEntity(
        var liveUser: YGChatUserMicInfoEntity
)
