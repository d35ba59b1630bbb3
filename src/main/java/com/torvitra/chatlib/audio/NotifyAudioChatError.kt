/*
 * Passes the adapted error code to the notify callback; when no callback is set, the adapter is
 * never called.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.TorviTraChatSdk

internal class NotifyAudioChatError(private val err: Int) : () -> Unit {
    override fun invoke() {
        TorviTraChatSdk.mYGChatNotifyCallback?.notifyDidJoinMedia(AgoraAudioChatService.mAgoraAudioChatErrorAdapter.adjustAudioChatError(err))
    }
}
