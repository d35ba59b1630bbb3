/*
 * Formats the integer reason for a connection change into a log line.
 */
package com.torvitra.chatlib.audio

internal class ConnectionReasonMessage(val reason: Int) : Function0<String> {
    override fun invoke(): String {
        return "Agora：onConnectionStateChanged_reason_${reason}"
    }
}
