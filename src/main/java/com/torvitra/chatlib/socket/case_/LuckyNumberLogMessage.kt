/*
 * Fixed log text for a lucky-number notice, built only when invoked.
 */
package com.torvitra.chatlib.socket.case_

object LuckyNumberLogMessage : () -> String {
    override fun invoke(): String {
        return "Signalling Receive a notification lucky number"
    }
}
