/*
 * Builds a lazily evaluated log message reporting the speakerphone enable flag.
 */
package com.torvitra.chatlib.audio

class SetEnableSpeakerphoneLog(private val enable: Boolean) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService setEnableSpeakerphone enable $enable"
    }
}
