/*
 * Reports code 0 to the SDK notify callback; nothing happens when that callback is null.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.TorviTraChatSdk

internal object JoinChannelSuccessNotify : () -> Unit {
    override fun invoke() {
        TorviTraChatSdk.mYGChatNotifyCallback?.notifyDidJoinMedia(0)
    }
}
