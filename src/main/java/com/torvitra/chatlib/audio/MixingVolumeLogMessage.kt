/*
 * Formats a log line reporting a mixing volume captured at construction.
 */
package com.torvitra.chatlib.audio

internal class MixingVolumeLogMessage(private val mixingVolume: Int) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService getMixingVolume mixingVolume:$mixingVolume"
    }
}
