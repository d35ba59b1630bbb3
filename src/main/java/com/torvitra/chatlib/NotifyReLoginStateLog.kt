/*
 * Supplies the fixed log message for the re-login state notification.
 */
package com.torvitra.chatlib

object NotifyReLoginStateLog : () -> String {
    override fun invoke(): String {
        return "TorviTraChatSdk login notifyReLoginState"
    }
}
