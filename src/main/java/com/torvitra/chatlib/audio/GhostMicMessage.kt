/*
 * Builds a volume-report log line only when invoked; as a Function0 it fits anywhere a () ->
 * String is expected.
 */
package com.torvitra.chatlib.audio

import io.agora.rtc2.IRtcEngineEventHandler

internal class GhostMicMessage(val isExist: Boolean?, val audioVolumeInfo: IRtcEngineEventHandler.AudioVolumeInfo) : Function0<String> {
    override fun invoke(): String {
        // Widening to Long keeps the sign, so a negative uid prints negative.
        return "AgoraAudioChatService ghost mic isExist:${isExist} uid:${audioVolumeInfo.uid.toLong()}"
    }
}
