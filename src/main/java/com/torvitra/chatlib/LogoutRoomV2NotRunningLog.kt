/*
 * Fixed debug text for logoutRoomV2 when the connection service is not running.
 */
package com.torvitra.chatlib

internal object LogoutRoomV2NotRunningLog : () -> String {
    override fun invoke() =
        "TorviTraChatSdk logoutRoomV2 chat connection service is not Running " +
                "callback direct"
}
