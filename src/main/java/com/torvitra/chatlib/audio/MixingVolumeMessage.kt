/*
 * Formats a mixing volume given by the caller into a log line.
 */
package com.torvitra.chatlib.audio

internal class MixingVolumeMessage(val volume: Int) : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService getMixingVolume mixingVolume:${volume}"
    }
}
