/*
 * Builds a log line reporting whether the connection service is bound, using the flag passed in.
 */
package com.torvitra.chatlib

private class UnbindChatConnectionServiceBoundLog(
    private val isBound: Boolean,
) : () -> String {
    override fun invoke(): String = "TorviTraChatSdk ChatConnectionService:running ChatConnectionService isBound:$isBound"
}
