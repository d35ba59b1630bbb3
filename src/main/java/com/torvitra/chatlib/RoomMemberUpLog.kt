/*
 * Debug text for roomMemberUp naming the affected user id.
 */
package com.torvitra.chatlib

internal class RoomMemberUpLog(private val userId: Long) : () -> String {
    override fun invoke() = "TorviTraChatSdk roomMemberUp userId:$userId"
}
