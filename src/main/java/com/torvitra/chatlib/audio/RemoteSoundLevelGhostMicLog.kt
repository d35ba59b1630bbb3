/*
 * Formats the ghost-mic check result and the user ID into one log line.
 */
package com.torvitra.chatlib.audio

/**
 * 麦上声浪更新
 */

internal class RemoteSoundLevelGhostMicLog(
    private val isExist: Boolean?,
    private val userId: String?
) : () -> String {
    override fun invoke(): String =
        "ZegoAudioChatService ghost mic isExist:$isExist uid:$userId"
}
