/*
 * Sends code 0 to the notify callback when one is set, exactly as JoinChannelSuccessNotify does.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.TorviTraChatSdk

internal object RejoinChannelSuccessNotify : () -> Unit {
    override fun invoke() {
        TorviTraChatSdk.mYGChatNotifyCallback?.notifyDidJoinMedia(0)
    }
}
