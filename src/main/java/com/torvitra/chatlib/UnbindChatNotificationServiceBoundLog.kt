/*
 * Log line that embeds the given bound flag, which prints as true or false.
 */
package com.torvitra.chatlib

private class UnbindChatNotificationServiceBoundLog(
    private val isBound: Boolean,
) : () -> String {
    override fun invoke(): String = "TorviTraChatSdk ChatConnectionService:running ChatConnectionService isBound:$isBound"
}
