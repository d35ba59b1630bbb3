package com.torvitra.chatlib.audio

class UnsubscribeRemoteVideoLog(val uid: Long) : () -> String {
  /**
   * uid is a Long; it is printed in decimal.
   */
  override fun invoke(): String  = "AgoraAudioChatService unsubscribeRemoteVideo uid:$uid"
}
