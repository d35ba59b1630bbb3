/*
 * Supplies the fixed log line for unbinding the chat connection service.
 */
package com.torvitra.chatlib

private object UnbindChatConnectionServiceLog : () -> String {
    override fun invoke(): String = "TorviTraChatSdk unbindChatConnectionService"
}
