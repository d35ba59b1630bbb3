/*
 * Log message for an Agora video size change, giving the source type, the uid, the dimensions and
 * the rotation.
 */
package com.torvitra.chatlib.audio

import io.agora.rtc2.Constants

class VideoSizeLog(
  val source: Constants.VideoSourceType,
  val uid: Int,
  val width: Int,
  val height: Int,
  val rotation: Int
) : () -> String {
  override fun invoke(): String {
    return "AgoraAudioChatService onVideoSizeChanged source:${source} uid:$uid width:$width height:$height rotation:$rotation"
  }
}
