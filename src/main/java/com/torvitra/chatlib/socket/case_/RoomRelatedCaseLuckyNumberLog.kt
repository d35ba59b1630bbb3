/*
 * Fixed log text as a () -> String object. Every call returns the same string.
 */
package com.torvitra.chatlib.socket.case_

/**
 * A single shared instance that returns the same fixed log text on every call.
 */
object RoomRelatedCaseLuckyNumberLog : () -> String {
    override fun invoke(): String {
        return ("Signalling Received lucky message:")
    }
}
