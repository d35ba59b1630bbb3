package com.torvitra.chatlib.audio

class SubscribeRemoteVideoLog(val uid: Long) : () -> String{
  /**
   * uid is a Long; it is printed in decimal.
   */
  override fun invoke(): String  = "AgoraAudioChatService subscribeRemoteVideo uid:$uid"
}
