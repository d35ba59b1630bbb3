/*
 * Applies the renewed channel key from a server reply to the current audio service, then logs; the
 * key itself never appears in the log text.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

class RenewChannelKeyAction(private val res: Client.RenewChannelKeyRes) : () -> Unit {

    override fun invoke() {
        // With no audio service set, the new channel key is dropped; the log line still runs.
        AudioChatManager.audioChatService?.run {
            this.renewToken(res.channelKey)
        }

        logD { "Signalling Receipt message received: key acquisition" }

    }
}
