/*
 * Supplies fixed log messages, as lazily invoked string producers, reporting that an anchor is
 * live in each audio chat service.
 */
package com.torvitra.chatlib.audio

object AnchorLiveLog : () -> String {
  override fun  invoke(): String = "AgoraAudioChatService There is an anchor live"
}

internal object ZegoAnchorLiveLog : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService There is an anchor live"
    }
}
