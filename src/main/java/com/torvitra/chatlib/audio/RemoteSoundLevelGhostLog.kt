package com.torvitra.chatlib.audio

/**
 * 麦上声浪更新
 */

internal class RemoteSoundLevelGhostLog(
    private val isExist: Boolean?,
    private val userId: String?
) : () -> String {
    /**
     * A null isExist or userId prints as null in the text.
     */
    override fun invoke(): String =
        "ZegoAudioChatService ghost wheat isExits:$isExist uid:$userId"
}
