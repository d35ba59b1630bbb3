/*
 * Log line for an unbind failure, with the exception's message appended at the end.
 */
package com.torvitra.chatlib

private class UnbindChatConnectionServiceErrorLog(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "TorviTraChatSdk unbindChatConnectionService Exception ${e.message}"
}
