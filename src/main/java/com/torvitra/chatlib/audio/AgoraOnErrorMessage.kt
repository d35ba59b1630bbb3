/*
 * Formats the stored error code into a short text each time it is invoked.
 */
package com.torvitra.chatlib.audio

internal class AgoraOnErrorMessage(private val err: Int) : () -> String {
    override fun invoke(): String {
        return "Agora：onError_$err"
    }
}
