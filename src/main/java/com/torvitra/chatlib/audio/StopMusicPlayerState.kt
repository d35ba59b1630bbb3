/*
 * Writes STATE_STOPPED into the player's state flow, so anything reading that flow sees the
 * stopped state.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.music.player.MusicPlayerCommand

/**
 * 停止音乐播放
 */
internal fun stopMusicPlayerState() {
    AudioChatManager.musicPlayerCommand.playerStateFlow().value = MusicPlayerCommand.PlayerState.STATE_STOPPED
}
