/*
 * Supplies a fixed log line for the first received video frame.
 */
package com.torvitra.chatlib.audio

internal object PlayerRecvVideoFirstFrameLog : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService onPlayerRecvVideoFirstFrame"
    }
}
