/*
 * Returns the same string on every call. UserSilenceNoticeAction calls it inside its logD lambda.
 */
package com.torvitra.chatlib.socket.case_

/**
 * Log message for the room user silence notice.
 */
internal object UserSilenceLogText
    : () -> String {

    // Fixed text, built lazily only when the user silence handler logs.
    override fun invoke(): String {
        return "Signalling Broadcast: Mute"
    }
}
