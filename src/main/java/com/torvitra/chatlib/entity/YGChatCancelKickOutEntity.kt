package com.torvitra.chatlib.entity

/**
 * 撤销踢出房间
 */
data class YGChatCancelKickOutEntity(val userId: Long)
