/*
 * Callback that AudioChatManager.init calls when service setup has finished.
 */
package com.torvitra.chatlib.audio

interface IAudioChatManager {

    /**
     * init complete
     */
    fun initComplete()
}
