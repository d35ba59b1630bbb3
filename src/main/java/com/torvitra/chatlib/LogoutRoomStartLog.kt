/*
 * Fixed debug text that marks the start of the logoutRoom step.
 */
package com.torvitra.chatlib

internal object LogoutRoomStartLog : () -> String {
    override fun invoke() = "TorviTraChatSdk logoutRoom"
}
