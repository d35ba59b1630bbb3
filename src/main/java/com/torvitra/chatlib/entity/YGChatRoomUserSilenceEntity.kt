/*
 * A mutable record pairing a user id with an enable flag and an integer type.
 */
package com.torvitra.chatlib.entity

data class YGChatRoomUserSilenceEntity(
    var userId: Long,
    var enable: Boolean,
    var type: Int
)
