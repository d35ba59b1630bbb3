/*
 * Same pattern for muting the local microphone: the Agora text reads micPermissions when invoked,
 * and the Zego text carries only the flag.
 */
package com.torvitra.chatlib.audio

class MuteLocalMicLog(val audioMuted: Boolean) : () -> String {
  override fun invoke(): String = "AgoraAudioChatService muteLocalMic audioMuted:$audioMuted micPermissions:${AgoraAudioChatService.micPermissions}"
}

class ZegoMuteLocalMicLog(private val audioMuted: Boolean) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService muteLocalMic audioMuted:$audioMuted"
    }
}
