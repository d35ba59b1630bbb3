/*
 * Follows the same steps as NotifyAudioChatError: it adapts the error, then notifies, and a null
 * callback skips both.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.TorviTraChatSdk

internal class NotifyAudioChatErrorSecond(private val err: Int) : () -> Unit {
    override fun invoke() {
        TorviTraChatSdk.mYGChatNotifyCallback?.notifyDidJoinMedia(AgoraAudioChatService.mAgoraAudioChatErrorAdapter.adjustAudioChatError(err))
    }
}
