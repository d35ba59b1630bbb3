/*
 * Debug text for muteLocalMic showing the requested muted flag.
 */
package com.torvitra.chatlib

internal class MuteLocalMicLog(
    private val micMuted: Boolean
) : () -> String {
    override fun invoke() = "TorviTraChatSdk muteLocalMic micMuted:$micMuted"
}
