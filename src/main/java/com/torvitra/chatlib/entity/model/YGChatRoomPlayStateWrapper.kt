package com.torvitra.chatlib.entity.model

import com.torvitra.chatlib.music.player.MusicPlayerCommand

/**
 *   desc   : 音乐播放状态包装类
 */
data class YGChatRoomPlayStateWrapper(
    val newPlayState: MusicPlayerCommand.PlayerState = MusicPlayerCommand.PlayerState.STATE_STOPPED,
    val oldPlayState: MusicPlayerCommand.PlayerState = MusicPlayerCommand.PlayerState.STATE_STOPPED
)
