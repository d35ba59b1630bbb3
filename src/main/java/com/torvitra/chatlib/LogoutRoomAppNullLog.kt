/*
 * Fixed debug text for logoutRoom when no application is available.
 */
package com.torvitra.chatlib

internal object LogoutRoomAppNullLog : () -> String {
    override fun invoke() = "TorviTraChatSdk logoutRoom application is null"
}
