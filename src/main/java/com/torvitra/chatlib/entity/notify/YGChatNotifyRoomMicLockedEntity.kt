/*
 * Holds only the mic order of the seat a lock notification names.
 */
package com.torvitra.chatlib.entity.notify

data class YGChatNotifyRoomMicLockedEntity(
        var micOrder: Int
)
