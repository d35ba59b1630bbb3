/*
 * Holds only the mic order of the seat an unlock notification names.
 */
package com.torvitra.chatlib.entity.notify

data class YGChatNotifyRoomMicUnLockedEntity(
        var micOrder: Int
)
