package com.torvitra.chatlib.audio

class PauseAudioMixingLog(val result: Int) : () -> String {
  /**
   * Only the raw result code is logged, with no label before it.
   */
  override fun invoke(): String = "AgoraAudioChatService pauseAudioMixing $result"
}
