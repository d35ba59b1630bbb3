/*
 * Builds a log line from the exception's message; a null message appears as the text null.
 */
package com.torvitra.chatlib

private class StartChatNotificationServiceErrorLog(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "TorviTraChatSdk starChatConnectionService Exception ${e.message}"
}
