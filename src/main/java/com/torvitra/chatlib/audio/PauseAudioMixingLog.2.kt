package com.torvitra.chatlib.audio

/**
 * Fixed log message with no state, so a single shared object is enough.
 */
object PauseAudioMixingLog : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService pauseAudioMixing"
    }
}
