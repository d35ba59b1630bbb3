package com.torvitra.chatlib.audio

class MuteLocalMicLog(val audioMuted: Boolean) : () -> String {
  /**
   * micPermissions is read when invoked, not captured when the object is built.
   */
  override fun invoke(): String = "AgoraAudioChatService muteLocalMic audioMuted:$audioMuted micPermissions:${AgoraAudioChatService.micPermissions}"
}
