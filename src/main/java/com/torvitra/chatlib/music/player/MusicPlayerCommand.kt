/*
 * Plays one music track as mixed audio through an audio chat service, and pauses, resumes and
 * stops it. Each call goes to the service stored by initPlayer, so until initPlayer runs, every
 * command does nothing and resumeMusic returns -1. playMusic chooses the source, drops calls that
 * come too soon after the last accepted one, and publishes the track on
 * MusicController.currentMusicFlow before mixing starts.
 */
package com.torvitra.chatlib.music.player

import android.content.ContentUris
import android.os.Build
import android.provider.MediaStore
import com.torvitra.chatlib.audio.IAudioChatService
import com.torvitra.chatlib.db.model.MusicInfoDBModel
import com.torvitra.chatlib.utils.logD
import kotlinx.coroutines.flow.MutableStateFlow

class MusicPlayerCommand : IMusicPlayer {
    companion object {
        const val MUSIC_PLAYER_PLAYING = 1
        const val MUSIC_PLAYER_PAUSED = 2
        const val MUSIC_PLAYER_STOP = 3
        const val MUSIC_PLAYER_FAILED = 4
    }

    // [播放音量] 混合后的音量
    var volume: Int = 30
        get() {
            // Each read asks the service, falling back to 30 when none is set, so the stored field
            // only keeps the last value written.
            return audioService?.getMixingVolume() ?: 30
        }
        set(value) {
            // With no service, only the field changes and nothing is sent.
            audioService?.adjustAudioMixingVolume(value)
            field = value
        }

    /**
     * 播放器状态(监听)
     */
    enum class PlayerState {
        STATE_PLAYING,
        STATE_STOPPED,
        STATE_PAUSED,
        STATE_ERROR
    }

    private var audioService: IAudioChatService ?= null

    // 记录上次开始播放的时间
    private var curStartPlayingTime: Long = 0

    // 播放器状态
    private val playStateFlow: MutableStateFlow<PlayerState> = MutableStateFlow(PlayerState.STATE_STOPPED)

    /**
     * 循环状态 todo
     */
    enum class LoopState {
        LOOP_ALL,
        LOOP_SINGLE
    }

    /**
     * 持有rtc实例
     */
    fun initPlayer(audioChatService: IAudioChatService) {
        this.audioService = audioChatService
    }

    /**
     * 暂停播放音乐文件及混音
     */
    override fun pauseMusic() {
        val pauseAudioMixing = audioService?.pauseAudioMixing()
        logD { "pauseMusic method call result ${pauseAudioMixing}" }
    }

    /**
     * @param music 播放的歌曲信息
     * @param startPos 播放起始位置
     * 播放混音文件
     */
    override fun playMusic(music: MusicInfoDBModel, startPos:Int) {
        logD { "MusicPlayerCommand playMusic" }
        if (audioService == null) {
            logD { "MusicPlayerCommand playMusic audioService is null" }
        }
        // A missing service or a null path is only logged, and then the call returns without
        // playing.
        audioService?.let {
            if (music.path.isNullOrEmpty()) {
                logD { "MusicPlayerCommand music.path.isNullOrEmpty" }
            }
            music.path?.let { path ->
                var resname = path
                // Above API 28 the source is a MediaStore external-audio content URI built from
                // the track id (id 42 gives that URI with /42 appended), not the raw path.
                if (Build.VERSION.SDK_INT > 28) {
                    val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.id.toLong())
                    resname = uri.toString()
                }

                // 距上次开始播放不足 500 毫秒则忽略本次调用
                val nowTime = System.currentTimeMillis()
                val intervalTime = nowTime - curStartPlayingTime
                // Example: if the last accepted start was at 10,000 ms, a call at 10,300 gives 300
                // and returns without touching the time. A call at 10,600 gives 600 and becomes
                // the new start. The first call always passes, because the time starts at 0.
                if (intervalTime < 500) {
                    logD { "MusicPlayerCommand playMusic return tempTime:${nowTime} curStartPlayingTime:${curStartPlayingTime} intervalTime:${intervalTime}" }
                    return
                } else {
                    curStartPlayingTime = nowTime
                }
                // The track is published before mixing starts, so listeners see it even if
                // startAudioMixing then fails.
                MusicController.currentMusicFlow.tryEmit(music)
                logD { "playMusic current music ${music.displayName}" }
                //一切ok 才播放
                val result = it.startAudioMixing(
                    resname,
                    startPos)
                // A negative result is only logged, and the start time and published track stay as
                // already set.
                if (result < 0) {
                    logD {
                        "startAudioMixing method call fail"
                    }
                }
            }
        }
    }

    fun playerStateFlow(): MutableStateFlow<PlayerState> {
        return playStateFlow
    }

    /**
     * 恢复播放混音文件。
     * return 调用结果，audioService 为空时返回 -1
     */
    override fun resumeMusic(): Int {
        val resume = audioService?.resumeAudioMixing()
        logD { "resumeMusic method call result ${resume}" }
        return resume ?: -1
    }

    /**
     * 停止播放音乐文件和混音。
     */
    override fun stopMusic() {
        val stop = audioService?.stopAudioMixing();
        logD { "stopMusic method call result $stop" }
    }
}
