package com.torvitra.chatlib.audio

/**
 * Log message as a function object, so the string is built only when invoke() runs.
 */
class UnsubscribeRemoteVideoLog(private val uid: Long) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService unsubscribeRemoteVideo uid $uid"
    }
}
