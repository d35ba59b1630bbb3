package com.torvitra.chatlib.audio

/**
 * This is an object because the message has no arguments to capture.
 */
internal object AnchorLiveLog : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService There is an anchor live"
    }
}
