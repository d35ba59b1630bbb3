/*
 * Holds one user record in ten read-only properties; equals, hashCode and copy cover every
 * property.
 */
package com.torvitra.chatlib.entity

data class YGChatUserIMemberEntity(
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
