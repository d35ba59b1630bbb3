/*
 * Supplies the fixed log message for a union room owner change.
 */
package com.torvitra.chatlib.socket.case_

internal object UnionOwnerChangeLogText : () -> String {
    override fun invoke(): String {
        return "Signalling Broadcast: Notify Changes to Union Room Owner"
    }
}
