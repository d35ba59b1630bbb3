package com.torvitra.chatlib.audio

class StartAudioMixingLog(val result: Int) : () -> String {
  /**
   * The result code is logged as given, behind a "result:" label.
   */
  override fun invoke(): String = "AgoraAudioChatService startAudioMixing result:$result"
}
