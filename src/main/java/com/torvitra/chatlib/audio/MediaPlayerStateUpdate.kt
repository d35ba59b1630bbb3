/*
 * Sets the player state by assigning it to the value of AudioChatManager's player-state flow.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.music.player.MusicPlayerCommand

internal fun updateMediaPlayerState(playerState: MusicPlayerCommand.PlayerState) {
    AudioChatManager.musicPlayerCommand.playerStateFlow().value = playerState
}
