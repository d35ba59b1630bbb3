/*
 * Formats a publisher-state log line with stream id, state name and error code; a null stream id
 * or state prints "null".
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoPublisherState

internal class PublisherStateUpdateLog(
    private val streamID: String?,
    private val state: ZegoPublisherState?,
    private val errorCode: Int
) : Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService onPublisherStateUpdate streamID $streamID state ${state?.name} errorCode $errorCode "
    }
}
