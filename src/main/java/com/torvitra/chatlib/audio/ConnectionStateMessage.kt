/*
 * Formats a connection state that is already a string into a log line.
 */
package com.torvitra.chatlib.audio

internal class ConnectionStateMessage(val stateStr: String) : Function0<String> {
    override fun invoke(): String {
        return "Agora：onConnectionStateChanged_state_${stateStr}"
    }
}
