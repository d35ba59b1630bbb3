/*
 * Fixed debug text for logoutRoomV2 when the connection service is running.
 */
package com.torvitra.chatlib

internal object LogoutRoomV2RunningLog : () -> String {
    override fun invoke() = "TorviTraChatSdk logoutRoomV2 chat connection service is Running"
}
