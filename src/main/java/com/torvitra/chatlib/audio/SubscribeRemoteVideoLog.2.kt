package com.torvitra.chatlib.audio

/**
 * Log message as a function object, so the string is built only when invoke() runs.
 */
class SubscribeRemoteVideoLog(private val uid: Long) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService subscribeRemoteVideo uid $uid"
    }
}
