/*
 * Formats a low-frame-rate warning log line with codec name and stream id; either prints "null"
 * when missing.
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoVideoCodecID

internal class PlayerLowFpsWarningLog(
    private val codecID: ZegoVideoCodecID?,
    private val streamID: String?
) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService  onPlayerLowFpsWarning codecID ${codecID?.name} streamID $streamID"
    }
}
