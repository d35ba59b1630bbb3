/*
 * Supplies the fixed log message for a user-banned broadcast.
 */
package com.torvitra.chatlib.socket.case_

internal object BanLogText : () -> String {
    override fun invoke(): String {
        return "Signalling Broadcast: User Banned"
    }
}
