/*
 * One shared instance suffices because the text needs nothing from the notice.
 */
package com.torvitra.chatlib.socket.case_

/**
 * Log message for the mic unlocked notice.
 */
internal object MicUnlockedLogText
    : () -> String {

    // Fixed text, built lazily only when the mic unlocked handler logs.
    override fun invoke(): String {
        return "Signalling Broadcast: Unlock mic success notification"
    }
}
