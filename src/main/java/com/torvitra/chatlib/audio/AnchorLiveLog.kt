package com.torvitra.chatlib.audio

/**
 * Stateless message, so one shared object is reused for every log call.
 */
object AnchorLiveLog : () -> String {
  override fun  invoke(): String = "AgoraAudioChatService There is an anchor live"
}
