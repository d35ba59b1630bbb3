/*
 * Fixed debug text for logoutRoom when sending the command reports false.
 */
package com.torvitra.chatlib

internal object LogoutRoomSendFalseLog : () -> String {
    override fun invoke() = "TorviTraChatSdk logoutRoom send command is false"
}
