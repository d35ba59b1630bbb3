/*
 * Debug text for roomManagerDown naming the affected user id.
 */
package com.torvitra.chatlib

internal class RoomManagerDownLog(private val userId: Long) : () -> String {
    override fun invoke() = "TorviTraChatSdk roomManagerDown userId:$userId"
}
