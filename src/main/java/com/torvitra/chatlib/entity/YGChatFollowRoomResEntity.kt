/*
 * Data class carrying a single integer code and nothing else.
 */
package com.torvitra.chatlib.entity

data class YGChatFollowRoomResEntity(val code: Int)
