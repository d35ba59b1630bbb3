/*
 * Formats a permission code into labelled text only when invoked.
 */
package com.torvitra.chatlib.audio

internal class PermissionErrorLog(private val permission: Int) : () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onPermissionError permission:$permission"
    }
}
