/*
 * Fixed debug text for logoutRoom when the chat service is running.
 */
package com.torvitra.chatlib

internal object LogoutRoomRunningLog : () -> String {
    override fun invoke() = "TorviTraChatSdk logoutRoom chat service is Running"
}
