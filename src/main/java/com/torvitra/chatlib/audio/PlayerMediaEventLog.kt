package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent

/**
 * streamID is never null here; only the event may be missing, printing "null".
 */
internal class PlayerMediaEventLog(
    private val streamID: String,
    private val event: ZegoPlayerMediaEvent?
) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService onPlayerStateUpdate streamID $streamID state ${event?.name}"
    }
}
