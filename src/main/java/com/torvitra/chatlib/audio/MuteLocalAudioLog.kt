/*
 * Builds log lines for muting local audio; the Agora text reads
 * AgoraAudioChatService.micPermissions when invoked, so it shows the value at logging time, not at
 * construction.
 */
package com.torvitra.chatlib.audio

class MuteLocalAudioLog(val audioMuted: Boolean) : () -> String {
  override fun invoke(): String {
    return "AgoraAudioChatService muteLocalAudio audioMuted:$audioMuted micPermissions:${AgoraAudioChatService.micPermissions}"
  }
}

class ZegoMuteLocalAudioLog(private val audioMuted: Boolean) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService muteLocalAudio audioMuted:$audioMuted"
    }
}
