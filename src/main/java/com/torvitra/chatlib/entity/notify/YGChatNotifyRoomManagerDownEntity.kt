/*
 * Carries a single reassignable Long userId; equality and hashing use only it.
 */
package com.torvitra.chatlib.entity.notify

data class YGChatNotifyRoomManagerDownEntity(var userId: Long)
