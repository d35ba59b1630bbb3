/*
 * One shared instance suffices because the text needs nothing from the notice.
 */
package com.torvitra.chatlib.socket.case_

/**
 * Log message for the mic locked notice.
 */
internal object MicLockedLogText
    : () -> String {

    // Fixed text, built lazily only when the mic locked handler logs.
    override fun invoke(): String {
        return "Signalling Broadcast: Lock Mic Success Notification"
    }
}
