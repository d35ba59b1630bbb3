/*
 * Builds the mixing-state log line on demand from the PlayerState enum's name.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.music.player.MusicPlayerCommand

internal class AudioMixingPlayerStateMessage(val playerState: MusicPlayerCommand.PlayerState) : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService onAudioMixingStateChanged ${playerState.name}"
    }
}
