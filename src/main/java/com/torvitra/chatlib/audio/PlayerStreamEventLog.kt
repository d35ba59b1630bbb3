package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoStreamEvent

/**
 * Only the event id is nullable; streamID and extraInfo must be non-null strings.
 */
internal class PlayerStreamEventLog(
    private val eventID: ZegoStreamEvent?,
    private val streamID: String,
    private val extraInfo: String
) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService onPlayerStreamEvent eventID ${eventID?.name} streamID $streamID extraInfo $extraInfo"
    }
}
