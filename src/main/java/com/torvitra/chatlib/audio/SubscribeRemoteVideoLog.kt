/*
 * Log messages for subscribing to a remote user's video, identified by the user's uid, in each
 * service.
 */
package com.torvitra.chatlib.audio

class SubscribeRemoteVideoLog(val uid: Long) : () -> String{
  override fun invoke(): String  = "AgoraAudioChatService subscribeRemoteVideo uid:$uid"
}

class ZegoSubscribeRemoteVideoLog(private val uid: Long) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService subscribeRemoteVideo uid $uid"
    }
}
