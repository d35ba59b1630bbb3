/*
 * Holds a mic-up notification's user; micInfo may be omitted and then stays null.
 */
package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.YGMicPayEntity
import com.torvitra.chatlib.entity.common.YGChatUserMicInfoEntity

data class YGChatNotifyRoomMicUpEntity(
        var micUser: YGChatUserMicInfoEntity,
        var micInfo: YGMicPayEntity? = null
)
