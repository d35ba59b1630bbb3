/*
 * Reads AgoraAudioChatService.micPermissions at invoke time, so the log shows its current value.
 */
package com.torvitra.chatlib.audio

internal object MicPermissionsMessage : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService check record audio permission micPermissions:${AgoraAudioChatService.micPermissions}"
    }
}
