/*
 * Reports every screen-capture denial upward as code 16, whatever code arrives.
 */
package com.torvitra.chatlib.audio

class YllZegoAudioChatServiceImpl : YllAudioChatServiceImpl() {
    override fun handleScreenCaptureDenied(code: Int) {
        super.handleScreenCaptureDenied(16)
    }
}
