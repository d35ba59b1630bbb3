package com.torvitra.chatlib.music.player

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.db.AppDataBaseManager
import com.torvitra.chatlib.db.model.MusicInfoDBModel
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.model.YGChatRoomPlayStateWrapper
import com.torvitra.chatlib.utils.YGChatPreference
import com.torvitra.chatlib.utils.isValid
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.toMinuteSecondFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect

/**
 * Singleton between callers and the MusicPlayerCommand passed to initController. It holds the song
 * list and the current song, turns player state changes into musicStateFlow values, and polls the
 * mixing position on mainHandler while playing. When playback stops on its own, it picks the next
 * track by loop mode.
 */
@SuppressLint("StaticFieldLeak")
object MusicController {
    const val TAG = "MusicController"

    /**
     * Delay in ms between progress polls, and before the first poll after playback starts.
     */
    private const val PROGRESS_INTERVAL = 1000L

    private val musicControllerScope = MainScope()
    /**
     * Collects the player's state flow; destroyPlayer cancels it.
     */
    private var musicControllerJob: Job? = null

    /**
     * While this is non-null, initController returns early; destroyPlayer sets it back to null so
     * init can run again.
     */
    private var musicPlayerCommand: MusicPlayerCommand? = null

    /**
     * Each value pairs a new state with the previous newPlayState, built by generatePlayState.
     */
    val musicStateFlow by lazy {
        MutableStateFlow(YGChatRoomPlayStateWrapper())
    }

    /**
     * Plain ArrayList with no locking; its order defines what counts as next and previous.
     */
    val musicList = arrayListOf<MusicInfoDBModel>()

    /**
     * Starts as an empty default model; isValid() decides whether it counts as a real selection.
     */
    val currentMusicFlow = MutableStateFlow(MusicInfoDBModel())

    /**
     * Written only in initController; updateMusicList leaves it unchanged.
     */
    val haveMusicFlow = MutableStateFlow(false)

    /**
     * When a stop arrives with onStopNeedPlayNext set, LOOP_SINGLE replays the current song and
     * every other mode advances.
     */
    val loopModeFlow = MutableStateFlow(MusicPlayerCommand.LoopState.LOOP_ALL)

    val audioMixingDurationFlow = MutableStateFlow(0)

    /**
     * Shared handler. removeCallbacksAndMessages(null) drops every pending message on it, which is
     * the only way the progress runnable stops.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Raw mixing position from the last poll, not a percentage.
     */
    val mixingProgressFlow = MutableStateFlow(0)

    /**
     * 0 means no play-length measurement is running. playMusic sets it only when it is 0,
     * resumeMusic always overwrites it, and eventPlayLength clears it.
     */
    private var musicPlayStartTime = 0L

    /**
     * playMusic sets it and stopMusic clears it. A STOPPED event from the player therefore
     * advances only when stopMusic did not cause the stop.
     */
    private var onStopNeedPlayNext = false

    // Stored per user; the key is resolved lazily when the preference is accessed
    var musicPlayProgressSp: Int
            by YGChatPreference(
                TorviTraChatSdk.mApplication!!, {
                    "musicProgress${DataManager.mConfigEntity?.userId}"
                }, 0
            )


    fun initController(command: MusicPlayerCommand) {
        // Repeated calls keep the first command and skip the reload.
        if (musicPlayerCommand != null) {
            return
        }
        musicPlayerCommand = command
        val userId = DataManager.mConfigEntity?.userId

        // The songs are read on IO; musicList, which the main thread reads, changes only on Main.
        GlobalScope.launch(Dispatchers.IO) {
            val loaded = AppDataBaseManager.getInstance().appDatabase.musicInfoDao()
                .loadMusic(userId.toString())
            withContext(Dispatchers.Main) {
                musicList.run {
                    clear()
                    addAll(loaded)
                }
                // If the current song is valid, it is swapped for the freshly loaded row with the
                // same id. If no id matches, the old value stays.
                if (musicList.size > 0) {
                    if (!currentMusicFlow.value.isValid()) {
                        currentMusicFlow.value = musicList[0]
                    } else {
                        for (music in musicList) {
                            if (currentMusicFlow.value.id == music.id) {
                                currentMusicFlow.value = music
                            }
                        }
                    }
                }
                haveMusicFlow.value = musicList.isNotEmpty()
                // Collection starts only after the list is loaded and runs on MainScope, so
                // handlePlayerState runs on the main thread.
                musicPlayerCommand?.run {
                    musicControllerJob = musicControllerScope.launch {
                        playerStateFlow().collect {
                            handlePlayerState(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * PLAYING publishes the state and restarts polling, and PAUSED publishes and stops polling.
     * STOPPED publishes nothing here, because stopMusic publishes its own, and may auto-advance.
     * ERROR advances without publishing. All other states are ignored.
     */
    fun handlePlayerState(playerState: MusicPlayerCommand.PlayerState) {
        logD {
            "$TAG handlePlayerState ${playerState}"
        }
        when (playerState) {
            MusicPlayerCommand.PlayerState.STATE_PLAYING -> {
                musicStateFlow.value = generatePlayState(playerState)
                // Clearing before posting keeps a single poll chain running even if PLAYING
                // arrives twice.
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.postDelayed(subscribeUpdateProgressRunnable, PROGRESS_INTERVAL)
            }
            MusicPlayerCommand.PlayerState.STATE_PAUSED -> {
                musicStateFlow.value = generatePlayState(playerState)
                mainHandler.removeCallbacksAndMessages(null)
            }
            MusicPlayerCommand.PlayerState.STATE_STOPPED -> {
                if (onStopNeedPlayNext) {
                    logD {
                        "$TAG handlePlayerState onStopNeedPlayNext:$onStopNeedPlayNext"
                    }
                    if (loopModeFlow.value == MusicPlayerCommand.LoopState.LOOP_SINGLE) {
                        playMusic(currentMusicFlow.value)
                    } else {
                        playNextMusic()
                    }
                }
                mainHandler.removeCallbacksAndMessages(null)
            }
            MusicPlayerCommand.PlayerState.STATE_ERROR -> {
                playNextMusic()
                mainHandler.removeCallbacksAndMessages(null)
            }
            else -> {}
        }
    }

    // Polls the mixing position once per interval and saves it as progress
    private val subscribeUpdateProgressRunnable = object : Runnable {
        override fun run() {
            // If the service is null, nothing is stored, but the runnable still re-posts.
            val currentPosition = AudioChatManager.audioChatService?.getAudioMixingCurrentPosition()
            currentPosition?.let {
                // Negative positions are skipped.
                if (it >= 0) {
                    musicPlayProgressSp = convertMixingPositionToProgress(it)
                    mixingProgressFlow.value = it
                }
            }
            // Re-posts itself every PROGRESS_INTERVAL ms; it ends only when mainHandler's messages
            // are removed.
            mainHandler.postDelayed(this, PROGRESS_INTERVAL)
        }
    }

    fun isPlaying(): Boolean {
        // Reads the last published state rather than querying the player.
        return musicStateFlow.value.newPlayState == MusicPlayerCommand.PlayerState.STATE_PLAYING
    }

    fun generatePlayState(newPlayState: MusicPlayerCommand.PlayerState): YGChatRoomPlayStateWrapper {
        // Example: pausing while playing passes STATE_PAUSED first and STATE_PLAYING second.
        return YGChatRoomPlayStateWrapper(newPlayState, musicStateFlow.value.newPlayState)
    }

    fun updateMusicList(music: List<MusicInfoDBModel>) {
        // If the current song is no longer in the new list, it stays selected.
        musicList.clear()
        musicList.addAll(music)
        if (musicList.isNotEmpty() && !currentMusicFlow.value.isValid()) {
            currentMusicFlow.value = musicList[0]
        }
    }

    fun playMusic(music: MusicInfoDBModel, startPos: Int = 0) {
        if (musicPlayStartTime == 0L) {
            musicPlayStartTime = System.currentTimeMillis()
        }
        // A song without a path returns before the player or onStopNeedPlayNext is touched.
        // startPos uses mixing-position units, as produced by convertProgressToMixingPositionMill.
        music.path ?: return
        onStopNeedPlayNext = true
        logD {
            "$TAG playMusic onStopNeedPlayNext:$onStopNeedPlayNext music:$music"
        }
        musicPlayerCommand?.playMusic(music, startPos)
        if (musicPlayerCommand == null) {
            logD {
                "playMusic musicPlayerCommand is null"
            }
        }
    }

    fun pauseMusic() {
        musicPlayerCommand?.pauseMusic()
        eventPlayLength()
    }

    fun resumeMusic() {
        val resumeState = musicPlayerCommand?.resumeMusic()

        musicPlayStartTime = System.currentTimeMillis()

        // A negative result from resumeMusic is treated as a failed resume, so the current song
        // restarts from the saved percentage. Example: saved 40 with mDuration 200000 gives
        // startPos 80000.
        resumeState?.let {
            if (it < 0) {
                val currentMusic = currentMusicFlow.value
                playMusic(currentMusic, convertProgressToMixingPositionMill(musicPlayProgressSp))
            }
        }
    }

    fun playPreviousMusic() {
        // With list [A,B,C]: current A plays C, current B plays A. If the current id is not in the
        // list, the last-index check plays A.
        musicList.forEachIndexed { index, musicInfoDBModel ->
            if (musicInfoDBModel.id == currentMusicFlow.value.id) {
                if (index == 0) {
                    playMusic(musicList[musicList.size - 1], 0)
                } else {
                    playMusic(musicList[index - 1])
                }
                return
            }
            if (index == musicList.size - 1) {
                playMusic(musicList[0])
            }
        }
    }

    fun playNextMusic() {
        logD {
            "$TAG playNextMusic"
        }

        if (musicList.isEmpty()) {
            return
        }
        // The last-index check comes before the id check. With [A,B,C]: current A plays B, current
        // B plays C. Current C never matches and wraps to A, and an unknown current also plays A.
        // A one-song list replays that song.
        musicList.forEachIndexed { index, musicInfoDBModel ->
            if (index == musicList.size - 1) {
                playMusic(musicList[0], 0)
                return
            }
            if (musicInfoDBModel.id == currentMusicFlow.value.id) {
                playMusic(musicList[index + 1], 0)
                return
            }
        }
    }

    fun stopMusic() {
        // Cleared before stopping, so the resulting STOPPED event does not start another song.
        onStopNeedPlayNext = false
        musicPlayerCommand?.stopMusic()
        mainHandler.removeCallbacksAndMessages(null)
        musicStateFlow.value = generatePlayState(MusicPlayerCommand.PlayerState.STATE_STOPPED)
        eventPlayLength()
    }

    fun setAudioMixingVolume(volume: Int) {
        musicPlayerCommand?.volume = volume
    }

    fun getAudioMixingVolume(): Int {
        // Falls back to 30 when no command is set.
        val volume = musicPlayerCommand?.volume ?: 30
        logD {
            "$TAG getAudioMixingVolume volume:$volume"
        }
        return volume
    }

    /**
     * Clamps to 0..100, then takes that share of mDuration. Example: 50 with mDuration 180000 sets
     * position 90000.
     */
    fun setMixingProgress(progress: Int) {
        var start = progress
        if (progress > 100) {
            start = 100
        }
        if (progress < 0) {
            start = 0
        }

        val currentMusic = currentMusicFlow.value
        if (currentMusic.isValid()) {
            val position = (start * 1.0f / 100 * currentMusic.mDuration).toInt()
            AudioChatManager.audioChatService?.setAudioMixingPosition(position)
        }
    }

    fun convertMixingPositionToProgress(mixingPosition: Int?): Int {
        // Example: position 45000 of mDuration 180000 gives 25. Returns 0 for a null position, no
        // valid song, or a duration of 0 or less.
        mixingPosition ?: return 0
        val currentMusic = currentMusicFlow.value
        return if (currentMusic.isValid() && currentMusic.mDuration > 0) {
            (mixingPosition.toFloat() / currentMusic.mDuration * 100).toInt()
        } else {
            0
        }
    }

    /**
     * Same mapping as setMixingProgress, formatted with toMinuteSecondFormat; returns "00:00" when
     * no valid song is selected.
     */
    fun convertProgressToMixingPositionTime(progress: Int): String {
        var start = progress
        if (progress > 100) {
            start = 100
        }
        if (progress < 0) {
            start = 0
        }

        val currentMusic = currentMusicFlow.value

        if (currentMusic.isValid()) {
            val res = (start * 1.0f / 100 * currentMusic.mDuration).toInt()
            return res.toMinuteSecondFormat()
        }
        return "00:00"
    }

    /**
     * resumeMusic uses this to turn the saved percentage back into a start position.
     */
    fun convertProgressToMixingPositionMill(progress: Int): Int {
        var start = progress
        if (progress > 100) {
            start = 100
        }
        if (progress < 0) {
            start = 0
        }

        val currentMusic = currentMusicFlow.value

        if (currentMusic.isValid() && currentMusic.mDuration > 0) {
            return (start * 1.0f / 100 * currentMusic.mDuration).toInt()
        }
        return 0
    }

    // Ends the current play-length measurement by resetting the start time
    private fun eventPlayLength() {
        // Leaves the start time as it is when no measurement is running or the clock has not moved
        // past it.
        if (musicPlayStartTime <= 0) return
        if (System.currentTimeMillis() - musicPlayStartTime <= 0) {
            return
        }
        musicPlayStartTime = 0
    }

    fun destroyPlayer() {
        // stopMusic runs first, so when the collector handles the STOPPED value pushed next,
        // onStopNeedPlayNext is already false and no song starts.
        stopMusic()
        musicPlayerCommand?.playerStateFlow()?.value = MusicPlayerCommand.PlayerState.STATE_STOPPED
        musicControllerJob?.run {
            if (isCancelled) return@run
            cancel()
        }
        // currentMusicFlow and haveMusicFlow keep their values after teardown.
        musicList.clear()
        musicPlayerCommand = null
    }


    /**
     * Linear search by id over musicList; returns null when nothing matches.
     */
    fun getMusicById(id: Int): MusicInfoDBModel? {
        musicList.forEach {
            if (id == it.id) {
                return it
            }
        }
        return null
    }


    /**
     * Returns the song after the one with this id, or null if it is last or absent. Unlike
     * playNextMusic, it does not wrap.
     */
    fun getNextMusic(id: Int): MusicInfoDBModel? {
        musicList.forEachIndexed { index, item ->
            if ((musicList.lastIndex == index) && (id == item.id)) {
                return null
            }
            if (id == item.id) {
                return musicList[index + 1]
            }
        }
        return null
    }
}
