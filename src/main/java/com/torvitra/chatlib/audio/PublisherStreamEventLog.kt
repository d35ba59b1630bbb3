/*
 * Formats a publisher stream event into one log line, holding the stream ID, extra info and event
 * name, where nulls print as "null".
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoStreamEvent

internal class PublisherStreamEventLog(
    private val streamID: String?,
    private val extraInfo: String?,
    private val eventID: ZegoStreamEvent?
) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService onPublisherStreamEvent streamID $streamID extraInfo $extraInfo eventID ${eventID?.name}"
    }
}
