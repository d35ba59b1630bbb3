/*
 * Supplies the fixed log message for a member-upgrade broadcast.
 */
package com.torvitra.chatlib.socket.case_

internal object MemberUpLogText : () -> String {
    override fun invoke(): String {
        return "Signalling Broadcast: Upgrade"
    }
}
