/*
 * Formats a player-state log line of stream id, state name and error code, without the
 * service-name prefix.
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoPlayerState

internal class PlayerStateUpdateLog(
    private val streamID: String?,
    private val state: ZegoPlayerState?,
    private val errorCode: Int
) : Function0<String> {
    override fun invoke(): String {
        return "onPlayerStateUpdate streamID $streamID state ${state?.name} errorCode $errorCode "
    }
}
