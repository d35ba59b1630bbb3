/*
 * Formats a media-player state update and its error code into one log line, where a null state
 * prints as "null".
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.constants.ZegoMediaPlayerState

/**
 * 播放音乐状态更新
 */

internal class MediaPlayerStateLog(
    private val state: ZegoMediaPlayerState?,
    private val errorCode: Int
) : () -> String {
    override fun invoke(): String =
        "ZegoAudioChatService onMediaPlayerStateUpdate state ${state?.name} errorCode $errorCode"

}
