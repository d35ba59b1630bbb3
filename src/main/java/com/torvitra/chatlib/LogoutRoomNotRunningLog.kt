/*
 * Fixed debug text for logoutRoom when the chat service is not running.
 */
package com.torvitra.chatlib

internal object LogoutRoomNotRunningLog : () -> String {
    override fun invoke() =
        "TorviTraChatSdk logoutRoom chat service is not Running callback direct"
}
