/*
 * Pushes the given player state into AudioChatManager's shared player-state flow by assigning its
 * value.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.music.player.MusicPlayerCommand

internal fun AgoraAudioChatService.updatePlayerState(playerState: MusicPlayerCommand.PlayerState) {
    AudioChatManager.musicPlayerCommand.playerStateFlow().value = playerState
}
