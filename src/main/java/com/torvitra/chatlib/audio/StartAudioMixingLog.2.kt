package com.torvitra.chatlib.audio

/**
 * Log message as a function object, so the string is built only when invoke() runs.
 */
class StartAudioMixingLog(private val filePath: String, private val startPos: Int) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService startAudioMixing filePath:$filePath startPos:$startPos"
    }
}
