package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent

/**
 * streamID or the event may be missing; each then prints "null".
 */
internal class PlayerMediaEventLog(
    private val streamID: String?,
    private val event: ZegoPlayerMediaEvent?
) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService onPlayerStateUpdate streamID $streamID state ${event?.name}"
    }
}
