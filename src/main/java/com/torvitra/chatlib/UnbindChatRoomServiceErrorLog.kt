package com.torvitra.chatlib

/**
 * Log line for a room service unbind failure, with its message.
 */
private class UnbindChatRoomServiceErrorLog(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "TorviTraChatSdk unBindChatRoomService Exception ${e.message}"
}
