/*
 * Fixed debug text that marks the start of the logoutRoomV2 step.
 */
package com.torvitra.chatlib

internal object LogoutRoomV2StartLog : () -> String {
    override fun invoke() = "TorviTraChatSdk logoutRoomV2"
}
