package com.torvitra.chatlib.audio

/**
 * Log message as a function object, so the string is built only when invoke() runs.
 */
class MuteRemoteAudioLog(private val uid: Long, private val audioMuted: Boolean) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService muteRemoteAudio uid $uid audioMuted $audioMuted"
    }
}
