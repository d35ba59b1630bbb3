package com.torvitra.chatlib.audio

/**
 * Log message as a function object, so the string is built only when invoke() runs.
 */
class MuteLocalMicLog(private val audioMuted: Boolean) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService muteLocalMic audioMuted:$audioMuted"
    }
}
