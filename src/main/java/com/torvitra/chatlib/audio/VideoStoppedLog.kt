/*
 * Constant log message for the Agora video-stopped callback.
 */
package com.torvitra.chatlib.audio

object VideoStoppedLog : () -> String{
  override fun invoke(): String = "AgoraAudioChatService onVideoStopped"
}
