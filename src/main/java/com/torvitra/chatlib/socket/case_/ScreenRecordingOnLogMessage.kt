/*
 * Supplies the log text for a screen-recording-on signal when invoked.
 */
package com.torvitra.chatlib.socket.case_

internal object ScreenRecordingOnLogMessage : () -> String {
    override fun invoke() = "Signalling Turn on screen recording notifications"
}
