/*
 * Forwards the engine's destroy-completion callback to an optional listener; a null listener makes
 * it do nothing.
 */
package com.torvitra.chatlib.audio

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback

internal class DestroyCompletionCallback(private val destroy: IAudioChatServiceDestroy?) :
    IZegoDestroyCompletionCallback {
    override fun onDestroyCompletion() {
        destroy?.destroyComplete()
    }
}
