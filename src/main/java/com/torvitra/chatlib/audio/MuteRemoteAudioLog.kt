/*
 * Builds log lines for muting one remote user's audio by uid; only the Agora variant includes the
 * result code returned by the mute call.
 */
package com.torvitra.chatlib.audio

class MuteRemoteAudioLog(val uid: Long, val audioMuted: Boolean, val result: Int) : () -> String {
  override fun invoke(): String {
    return "AgoraAudioChatService muteRemoteAudio uid:$uid audioMuted:$audioMuted result:$result"
  }
}

class ZegoMuteRemoteAudioLog(private val uid: Long, private val audioMuted: Boolean) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService muteRemoteAudio uid $uid audioMuted $audioMuted"
    }
}
