/*
 * Invoking this object clears the service's shared publisherErrorDialog flag by setting it to
 * false.
 */
package com.torvitra.chatlib.audio

internal object ResetPublisherErrorDialog : () -> Unit {
    override fun invoke() {
        AgoraAudioChatService.publisherErrorDialog.set(false)
    }
}
