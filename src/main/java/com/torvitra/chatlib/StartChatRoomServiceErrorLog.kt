/*
 * Log text for a room service start failure with the exception message.
 */
package com.torvitra.chatlib

private class StartChatRoomServiceErrorLog(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "TorviTraChatSdk startChatRoomService Exception ${e.message}"
}
