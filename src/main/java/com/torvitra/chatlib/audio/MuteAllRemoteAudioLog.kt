package com.torvitra.chatlib.audio

/**
 * result is printed exactly as passed in, with no mapping to a name.
 */
class MuteAllRemoteAudioLog(val audioMuted: Boolean, val result: Int) : () -> String {
  override fun invoke(): String {
    return "AgoraAudioChatService muteAllRemoteAudio audioMuted:$audioMuted result:$result"
  }
}
