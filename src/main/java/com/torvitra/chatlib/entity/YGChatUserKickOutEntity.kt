/*
 * Has the same ten properties as the other user records but is its own type, so it never compares
 * equal to them.
 */
package com.torvitra.chatlib.entity

data class YGChatUserKickOutEntity(
    val userId: Long,
    val name: String,
    val sex: Int,
    val level: Int,
    val headPhoto: String,
    val serverId: Int,
    val serverName: String,
    val banTime: String,
    val optName: String,
    val optUserType: Int
)
