/*
 * Log message for an Agora video publish state change, recording the source type, the channel, the
 * old and new states, and the time elapsed since the last state.
 */
package com.torvitra.chatlib.audio

import io.agora.rtc2.Constants

class VideoPublishStateLog(
  val source: Constants.VideoSourceType,
  val channel: String,
  val oldState: Int,
  val newState: Int,
  val elapseSinceLastState: Int
) : () -> String {
  override fun invoke(): String {
    return "AgoraAudioChatService onVideoPublishStateChanged source:${source} channel:$channel oldState:$oldState newState:$newState elapseSinceLastState:$elapseSinceLastState"
  }
}
