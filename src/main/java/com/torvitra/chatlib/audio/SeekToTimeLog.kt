/*
 * Formats the seek result's error code into the log line that MediaPlayerSeekToCallback writes.
 */
package com.torvitra.chatlib.audio

/**
 * 拖动播放进度时
 */

internal class SeekToTimeLog(
    private val errorCode: Int
) : () -> String {
    override fun invoke(): String =
        "ZegoAudioChatService onSeekToTimeCallback $errorCode"

}
