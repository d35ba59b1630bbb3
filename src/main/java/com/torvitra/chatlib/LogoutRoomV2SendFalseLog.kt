/*
 * Fixed debug text for logoutRoomV2 when sending the command reports false.
 */
package com.torvitra.chatlib

internal object LogoutRoomV2SendFalseLog : () -> String {
    override fun invoke() = "TorviTraChatSdk logoutRoomV2 send command is false"
}
