/*
 * Builds the log text for a connection service start failure, ending with the exception's message.
 */
package com.torvitra.chatlib

private class StartChatConnectionServiceErrorLog(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "TorviTraChatSdk starChatConnectionService Exception ${e.message}"
}
