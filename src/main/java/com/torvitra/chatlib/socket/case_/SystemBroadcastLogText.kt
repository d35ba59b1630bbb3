/*
 * Builds the log line for a system broadcast by appending the message as JSON, with defaults
 * included and enums as numbers. Release builds get compact single-line JSON; other builds get
 * indented JSON.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatproto.Client

internal class SystemBroadcastLogText(
    private val broadcast: Client.NotifySystemBroadcast?
) : () -> String {
    override fun invoke(): String {
        // A null broadcast makes the run block null, so the line ends in the text "null".
        return "Broadcast: System Notification " + broadcast?.run {
            if (isRelease()) {
                JsonFormat.printer().includingDefaultValueFields()
                    .printingEnumsAsInts().omittingInsignificantWhitespace().print(this)
            } else {
                JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(this)
            }
        }
    }
}
