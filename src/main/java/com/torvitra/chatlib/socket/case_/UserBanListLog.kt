/*
 * Passed as a () -> String to logD by the ban-list action to supply its text.
 */
package com.torvitra.chatlib.socket.case_

/**
 * Fixed log text for the banned user list receipt.
 */
object UserBanListLog : () -> String {
    override fun invoke(): String {
        return "Signalling Receipt message received: Banned User List"
    }
}
