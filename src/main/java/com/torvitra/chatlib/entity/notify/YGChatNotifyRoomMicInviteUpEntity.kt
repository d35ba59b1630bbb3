/*
 * Holds a mic invite-up notification with a single non-null user.
 */
package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

data class YGChatNotifyRoomMicInviteUpEntity(
        var user: YGChatUserInfoTinyEntity
)
