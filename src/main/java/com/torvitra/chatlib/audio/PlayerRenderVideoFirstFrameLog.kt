/*
 * Supplies a fixed log line for the first rendered video frame.
 */
package com.torvitra.chatlib.audio

internal object PlayerRenderVideoFirstFrameLog : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService onPlayerRenderVideoFirstFrame"
    }
}
