/*
 * An immutable record of one banned user: profile fields, server id and name, the ban time kept as
 * a string, and the operator's name and integer type.
 */
package com.torvitra.chatlib.entity

data class YGChatUserBanEntity(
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
