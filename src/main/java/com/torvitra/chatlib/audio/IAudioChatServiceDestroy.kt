/*
 * Callback passed to a service's destroy; AudioChatManager re-initializes inside it.
 */
package com.torvitra.chatlib.audio

interface IAudioChatServiceDestroy {

    /*
     * Destroy complete
     */
    fun destroyComplete()
}
