/*
 * Logs the engine's audio mixing duration and emits it to MusicController.audioMixingDurationFlow;
 * filePath only appears in the log, and a null rtcEngine skips both steps.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.music.player.MusicController
import com.torvitra.chatlib.utils.logD

internal fun AgoraAudioChatService.audioFileInfo(filePath: String?) {
    rtcEngine?.audioMixingDuration?.apply {
        logD { "AgoraAudioChatService getAudioFileInfo filePath:${filePath} duration:${this}" }
        MusicController.audioMixingDurationFlow.tryEmit(this)
    }
}
