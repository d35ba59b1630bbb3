/*
 * Builds log lines for muting all remote audio; the Agora variant also records the returned result
 * code, while the Zego variant records only the flag.
 */
package com.torvitra.chatlib.audio

class MuteAllRemoteAudioLog(val audioMuted: Boolean, val result: Int) : () -> String {
  override fun invoke(): String {
    return "AgoraAudioChatService muteAllRemoteAudio audioMuted:$audioMuted result:$result"
  }
}

class ZegoMuteAllRemoteAudioLog(private val audioMuted: Boolean) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService muteAllRemoteAudio audioMuted $audioMuted"
    }
}
