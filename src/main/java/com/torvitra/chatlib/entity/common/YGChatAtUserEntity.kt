/*
 * Pairs a user id with a name, and both can be reassigned.
 */
package com.torvitra.chatlib.entity.common

data class YGChatAtUserEntity(
    var userId: Long,
    var name: String
)
