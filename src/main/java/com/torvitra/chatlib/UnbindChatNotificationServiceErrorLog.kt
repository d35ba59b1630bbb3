/*
 * Log line that carries the unbind exception's message, or null when it has none.
 */
package com.torvitra.chatlib

private class UnbindChatNotificationServiceErrorLog(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "TorviTraChatSdk unbindChatConnectionService Exception ${e.message}"
}
