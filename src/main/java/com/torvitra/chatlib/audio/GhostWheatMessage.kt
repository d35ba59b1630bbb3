package com.torvitra.chatlib.audio

import io.agora.rtc2.IRtcEngineEventHandler

internal class GhostWheatMessage(val isExits: Boolean?, val audioVolumeInfo: IRtcEngineEventHandler.AudioVolumeInfo) : Function0<String> {
    override fun invoke(): String {
        // Widening to Long keeps the sign, so a negative uid prints negative.
        return "AgoraAudioChatService ghost wheat isExits:${isExits} uid:${audioVolumeInfo.uid.toLong()}"
    }
}
