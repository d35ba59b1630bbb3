package com.torvitra.chatlib.audio

/**
 * Log message as a function object, so the string is built only when invoke() runs.
 */
class RenewTokenLog(private val token: String) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService renewToken token $token"
    }
}
