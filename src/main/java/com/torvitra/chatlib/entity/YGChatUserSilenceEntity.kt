/*
 * A separate type from the kick-out record despite identical properties, so the two cannot be
 * mixed up in typed code.
 */
package com.torvitra.chatlib.entity

data class YGChatUserSilenceEntity(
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
