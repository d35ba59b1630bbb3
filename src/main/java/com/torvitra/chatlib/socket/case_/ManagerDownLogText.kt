/*
 * Supplies the fixed log message for a remove-admin broadcast.
 */
package com.torvitra.chatlib.socket.case_

internal object ManagerDownLogText : () -> String {
    override fun invoke(): String {
        return "Signalling Broadcast: Remove Admin"
    }
}
