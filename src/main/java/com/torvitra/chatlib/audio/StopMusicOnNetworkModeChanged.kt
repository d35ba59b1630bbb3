/*
 * Stops playback through MusicController; as a suspend function it must be called from a
 * coroutine.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.music.player.MusicController

internal suspend fun stopMusicOnNetworkModeChanged() {
    MusicController.stopMusic()
}
