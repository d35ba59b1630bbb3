/*
 * Reports connection loss by passing code 17 to notifyDidJoinMedia, skipped when
 * mYGChatNotifyCallback is null.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.TorviTraChatSdk

internal object ConnectionLostNotify : Function0<Unit> {
    override fun invoke() {
        TorviTraChatSdk.mYGChatNotifyCallback?.notifyDidJoinMedia(17)
    }
}
