package com.torvitra.chatlib.audio

import com.torvitra.chatlib.music.player.MusicController
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 文件加载结果
 */
internal object MediaPlayerLoadResourceCallback : IZegoMediaPlayerLoadResourceCallback {
    override fun onLoadResourceCallback(errorCode: Int) {
        // 加载成功
        if (errorCode == 0) {
            // Nonzero codes are ignored. The player is started and a duration emitted only on
            // success and only while mMediaPlayer is non-null.
            ZegoAudioChatService.mMediaPlayer?.let { player ->
                player.start()
                MainScope().launch(Dispatchers.Main) {
                    // totalDuration is narrowed to Int before it is emitted on the main
                    // dispatcher.
                    MusicController.audioMixingDurationFlow.tryEmit(player.totalDuration.toInt())
                }
            }
        }
    }

}
