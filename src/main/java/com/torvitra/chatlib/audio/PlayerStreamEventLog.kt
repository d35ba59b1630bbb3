package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoStreamEvent

/**
 * Any of the three may be missing; it then prints "null".
 */
internal class PlayerStreamEventLog(
    private val eventID: ZegoStreamEvent?,
    private val streamID: String?,
    private val extraInfo: String?
) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService onPlayerStreamEvent eventID ${eventID?.name} streamID $streamID extraInfo $extraInfo"
    }
}
