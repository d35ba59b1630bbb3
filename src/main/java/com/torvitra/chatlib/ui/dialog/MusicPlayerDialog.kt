/*
 * A bottom-anchored music player dialog: it shows the current track, the next track's name, played
 * and total time, and the loop mode, and sends the user's taps to MusicController. Building
 * happens in the constructor through initYGDialog, which inflates the layout, binds the views and
 * restores the seek bar. Showing the dialog starts six collectors on MusicController flows, and
 * each one feeds a handle* method that updates the views. One NoDoubleClickListener routes every
 * button by view id. MusicController.musicPlayProgressSp is the shared position: the progress
 * flow, the seek bar and the play logic all read and write it.
 */
package com.torvitra.chatlib.ui.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.db.AppDataBaseManager
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.model.YGChatRoomPlayStateWrapper
import com.torvitra.chatlib.music.player.MusicController
import com.torvitra.chatlib.music.player.MusicPlayerCommand
import com.torvitra.chatlib.permissions.PermissionUtils
import com.torvitra.chatlib.ui.activity.LocalMusicFoldActivity
import com.torvitra.chatlib.ui.activity.MyMusicActivity
import com.torvitra.chatlib.ui.core.BaseYGDialog
import com.torvitra.chatlib.db.model.MusicInfoDBModel
import com.torvitra.chatlib.utils.AppUtils
import com.torvitra.chatlib.utils.mYGActivity
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.getYllString
import com.torvitra.chatlib.utils.gone
import com.torvitra.chatlib.utils.isValid
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.setYGDialogPortraitWidth
import com.torvitra.chatlib.utils.toMinuteSecondFormat
import com.torvitra.chatlib.utils.visible
import com.torvitra.chatlib.view.MarqueeTextView
import com.torvitra.chatlib.view.NoDoubleClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The constructor builds the whole view tree before the dialog is shown. Flow collection begins
 * only in onYGDialogShow, so every handle* method can assume its lateinit views are already bound.
 */
class MusicPlayerDialog(context: Context, themeResId: Int = 0) :
    BaseYGDialog(context, themeResId) {
    /**
     * These lateinit views are bound with !! in initMusicPlayerView, so the layout must contain
     * their ids or construction throws.
     */
    private lateinit var tvMusicName: MarqueeTextView
    private lateinit var tvNextName: TextView
    private lateinit var ivControl: ImageView
    private lateinit var ivMusicCycle: ImageView
    private lateinit var seekBarMusicPlayProgress: SeekBar
    /**
     * These views are optional: they are bound without !!, and every use goes through a safe call.
     */
    private var tvTotalDuration: TextView? = null
    private var tvPlayedProgress: TextView? = null
    private var musicPlayerRootView: View? = null
    private var addMusicRootView: View? = null
    private var ivMusicVolume: ImageView? = null

    /**
     * A single listener serves every clickable view and dispatches on view.id. Ids without a
     * branch fall through to the empty else and do nothing.
     */
    private val noDoubleClickListener: NoDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(view: View) {
            when (view.id) {
                R.id.iv_player_volume -> {
                    MusicVolumeDialog(context).show()
                }

                // The empty-state placeholder and the add-music text both open the local music
                // picker. The dialog is dismissed even when mYGActivity is null and nothing is
                // launched.
                R.id.v_empty_player, R.id.tv_add_music -> {
                    val currentActivity =
                        this@MusicPlayerDialog.mYGActivity
                    currentActivity?.startActivity(
                        Intent(
                            currentActivity,
                            LocalMusicFoldActivity::class.java
                        )
                    )
                    dismiss()
                }

                // Progress is cleared before the permission check, so it is cleared whether or not
                // the next track actually starts.
                R.id.iv_play_next -> {
                    resetPlayProgress()
                    // The activity null check comes first because runIfStorageGranted casts
                    // mYGActivity to Context, and that cast would fail on null.
                    this@MusicPlayerDialog.mYGActivity?.let {
                        runIfStorageGranted {
                            MusicController.playNextMusic()
                        }
                    }
                }

                R.id.iv_play_previous -> {
                    resetPlayProgress()
                    this@MusicPlayerDialog.mYGActivity?.let {
                        runIfStorageGranted {
                            MusicController.playPreviousMusic()
                        }
                    }
                }

                // This is a toggle: playMusic picks pause, resume or a fresh play based on the
                // current player state.
                R.id.iv_play -> {
                    this@MusicPlayerDialog.mYGActivity?.let {
                        runIfStorageGranted {
                            playMusic()
                        }
                    }
                }

                // The player is destroyed before the dialog closes, which ends playback rather
                // than only hiding the controls.
                R.id.iv_exit_music_player -> {
                    MusicController.destroyPlayer()
                    dismiss()
                }

                R.id.iv_play_menu -> {
                    this@MusicPlayerDialog.mYGActivity?.startActivity(
                        Intent(
                            this@MusicPlayerDialog.mYGActivity,
                            MyMusicActivity::class.java
                        )
                    )
                    dismiss()
                }

                R.id.iv_play_mode -> {
                    // Only LOOP_ALL and LOOP_SINGLE swap with each other; any other value leaves
                    // the mode unchanged. Writing loopModeFlow.value also reaches the loopModeFlow
                    // collector, which changes the icon through handleLoopMode.
                    when (MusicController.loopModeFlow.value) {
                        MusicPlayerCommand.LoopState.LOOP_ALL -> {
                            MusicController.loopModeFlow.value = MusicPlayerCommand.LoopState.LOOP_SINGLE
                            // The toast is posted to the top activity's UI thread. If there is no
                            // top activity, neither the post nor the toast happens.
                            getTopActivity()?.runOnUiThread(
                                Runnable {
                                    try {
                                        val topActivity = getTopActivity() ?: return@Runnable
                                        // The toast is created with null text and filled through
                                        // setText, so the text comes from getYllString rather than
                                        // from the activity's resources.
                                        val toast = Toast.makeText(topActivity, null, Toast.LENGTH_LONG)
                                        toast.setText(
                                        getYllString(R.string.yll_game_chat_music_loop_mode_single)
                                        )
                                        // From Android R onward, setGravity does nothing on text
                                        // toasts, so it is only called on older versions.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                            toast.setGravity(Gravity.CENTER, 0, 0)
                                        }
                                        toast.show()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            )
                        }

                        MusicPlayerCommand.LoopState.LOOP_SINGLE -> {
                            MusicController.loopModeFlow.value = MusicPlayerCommand.LoopState.LOOP_ALL
                            getTopActivity()?.runOnUiThread(
                                Runnable {
                                    try {
                                        val topActivity = getTopActivity() ?: return@Runnable
                                        val toast = Toast.makeText(topActivity, null, Toast.LENGTH_LONG)
                                        toast.setText(
                                        getYllString(R.string.yll_game_chat__music_loop_mode_all)
                                        )
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                            toast.setGravity(Gravity.CENTER, 0, 0)
                                        }
                                        toast.show()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            )
                        }
                    }

                }

                // This only closes the dialog and leaves playback running, unlike the exit button.
                R.id.fl_mini_closed -> {
                    dismiss()
                }

                else -> {
                }
            }
        }
    }

    /**
     * Both configuration updates run before initYGDialog inflates the layout, so the views are
     * created after them.
     */
    init {
        TorviTraChatSdk.mApplication?.let { AppUtils.updateConfiguration(it) }

        AppUtils.updateConfiguration(context)

        initYGDialog()
    }

    /**
     * Sets the shared progress to 0, then redraws the label from that value through the same
     * conversion that is used elsewhere, and moves the bar to the start.
     */
    fun resetPlayProgress() {
        MusicController.musicPlayProgressSp = 0
        tvPlayedProgress?.text = MusicController.convertProgressToMixingPositionTime(MusicController.musicPlayProgressSp)
        seekBarMusicPlayProgress.progress = 0
    }

    /**
     * Stores the reported duration on the object held in currentMusicFlow and saves it with
     * insertMusic on the IO dispatcher. An invalid current track or a duration of zero or less is
     * ignored. The coroutine scope is created here and is not tied to the dialog.
     */
    fun handleAudioMixingDuration(audioMixingDuration: Int) {
        val currentMusic = MusicController.currentMusicFlow.value
        if (currentMusic.isValid() && audioMixingDuration > 0) {
            currentMusic.mDuration = audioMixingDuration
            CoroutineScope(Dispatchers.IO)
                .launch {
                    AppDataBaseManager.getInstance().appDatabase.musicInfoDao().insertMusic(currentMusic)
                }
        }
    }

    /**
     * Renders a track as "displayName-artist". For an invalid track, only the name is cleared; the
     * next-track name and both times keep their old text.
     */
    @SuppressLint("SetTextI18n")
    fun handleCurrentMusic(musicInfo: MusicInfoDBModel) {
        logD({"MusicPlayerDialog handleCurrentMusic"})
        if (!musicInfo.isValid()) {
            tvMusicName.text = ""
            return
        }
        tvMusicName.text =
            musicInfo.displayName + "-" + musicInfo.artist
        tvNextName.let {
            // getNextMusic takes the current track's id. When it returns null, the end-of-list
            // string is shown instead of a name.
            val next = MusicController.getNextMusic(musicInfo.id)
            val nextDisplayName = next?.displayName
                ?: getYllString(R.string.yll_game_chat_music_end_of_song_list)
            tvNextName.text = nextDisplayName
        }
        val totalDuration = musicInfo.mDuration

        tvTotalDuration?.text = totalDuration.toMinuteSecondFormat()
        // The played time comes from the shared musicPlayProgressSp, not from the new track, so
        // any stored position carries over into the label.
        val mixingPositionTime =
            MusicController.convertProgressToMixingPositionTime(MusicController.musicPlayProgressSp)
        tvPlayedProgress?.text = mixingPositionTime
        logD({"MusicPlayerDialog played:"+ mixingPositionTime + " totalDuration "+ totalDuration})
    }


    /**
     * Exactly one of the two root views is visible: the add-music placeholder when the list is
     * empty, the player controls otherwise.
     */
    fun handleHaveMusic(haveMusic: Boolean) {
        logD({"MusicPlayerDialog handleHaveMusic"})
        if (haveMusic) {
            addMusicRootView?.gone()
            musicPlayerRootView?.visible()
        } else {
            addMusicRootView?.visible()
            musicPlayerRootView?.gone()
        }
    }

    fun handleLoopMode(loopMode: MusicPlayerCommand.LoopState) {
        when (loopMode) {
            MusicPlayerCommand.LoopState.LOOP_ALL -> ivMusicCycle.setImageResource(R.drawable.yll_game_chat_ic_room_icon_cycle)
            MusicPlayerCommand.LoopState.LOOP_SINGLE -> ivMusicCycle.setImageResource(R.drawable.yll_game_chat_ic_room_icon_single_cycle)
            else -> {
                ivMusicCycle.setImageResource(R.drawable.yll_game_chat_ic_room_icon_cycle)
            }
        }
    }

    /**
     * The mixing position is converted to a seek bar value and stored in musicPlayProgressSp, so a
     * later seek, resume or replay starts from where playback last reported.
     */
    fun handleMixingProgressObserver(mixingPosition: Int) {
        val playedTime = mixingPosition.toMinuteSecondFormat()
        tvPlayedProgress?.text = playedTime

        MusicController.musicPlayProgressSp = MusicController.convertMixingPositionToProgress(mixingPosition)
        seekBarMusicPlayProgress.progress = MusicController.musicPlayProgressSp
    }

    /**
     * The control shows the stop icon only while playing; every other state shows the play icon.
     */
    fun handleMusicStateObserver(musicStateWrapper: YGChatRoomPlayStateWrapper) {
        logD({"music state changed from " + musicStateWrapper.oldPlayState + " to " + musicStateWrapper.newPlayState})

        when (musicStateWrapper.newPlayState) {
            MusicPlayerCommand.PlayerState.STATE_PLAYING -> {
                ivControl.setImageResource(R.drawable.yll_game_chat_ic_room_icon_stop_music)
                val currentMusic = MusicController.currentMusicFlow.value
                // File info is requested only when playback starts from a state other than paused.
                // Resuming from pause does not repeat the request.
                if (currentMusic.isValid() && musicStateWrapper.oldPlayState != MusicPlayerCommand.PlayerState.STATE_PAUSED) {
                    AudioChatManager.audioChatService?.getAudioFileInfo(currentMusic.path)
                }
            }
            else -> {
                ivControl.setImageResource(R.drawable.yll_game_chat_ic_room_icon_play_music)
            }
        }

    }

    private fun initEmptyPlayerView() {
        addMusicRootView = findViewById(R.id.fl_empty_music)
        // Both the placeholder and the add-music text share the click listener and go to the same
        // branch.
        findViewById<View>(R.id.v_empty_player)?.setOnClickListener(
            noDoubleClickListener
        )
        findViewById<TextView>(R.id.tv_add_music)?.setOnClickListener(
            noDoubleClickListener
        )
    }

    private fun initMusicPlayerView() {
        musicPlayerRootView = findViewById(R.id.ll_music_player)
        tvMusicName = findViewById(R.id.tv_current_music_name)!!
        tvNextName = findViewById(R.id.tv_nex_music_name)!!
        ivControl = findViewById(R.id.iv_play)!!
        ivMusicCycle = findViewById(R.id.iv_play_mode)!!
        // The seek bar must be bound here, because initMusicProgressBar, which runs next, uses it
        // without checks.
        seekBarMusicPlayProgress = findViewById(R.id.pb_music_voice)!!
        tvTotalDuration = findViewById(R.id.tv_total_progress)
        tvPlayedProgress = findViewById(R.id.tv_played_progress)
        ivMusicVolume = findViewById(R.id.iv_player_volume)
        ivMusicVolume?.setOnClickListener(noDoubleClickListener)
        findViewById<View>(R.id.iv_exit_music_player)?.setOnClickListener(noDoubleClickListener)
        findViewById<ImageView>(R.id.iv_play_previous)?.setOnClickListener(noDoubleClickListener)
        findViewById<ImageView>(R.id.iv_play_next)?.setOnClickListener(noDoubleClickListener)
        findViewById<View>(R.id.iv_play_menu)?.setOnClickListener(noDoubleClickListener)
        findViewById<View>(R.id.fl_mini_closed)?.setOnClickListener(noDoubleClickListener)
        ivMusicCycle.setOnClickListener(noDoubleClickListener)
        ivControl.setOnClickListener(noDoubleClickListener)
    }

    /**
     * 初始化MusicProgressBar
     */
    private fun initMusicProgressBar() {
        // The saved progress is restored only when a config entity exists, but the seek listener
        // is attached in every case.
        if (DataManager.mConfigEntity != null) {
            seekBarMusicPlayProgress.progress = MusicController.musicPlayProgressSp
            val mixingCurrentPosition =
                MusicController.convertProgressToMixingPositionTime(MusicController.musicPlayProgressSp)
            logD({"MusicPlayerDialoginitMusicProgressBar progress:" + MusicController.musicPlayProgressSp + " mixingCurrentPosition:"+ mixingCurrentPosition})
            tvPlayedProgress?.text = mixingCurrentPosition
        }
        seekBarMusicPlayProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This does nothing while the thumb is dragged, so the played-time label stays the
            // same until the user lets go.
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // The seek takes effect only on release: the bar value becomes the shared progress,
            // the label is redrawn, and seekBarTrackPlayMusic applies the new position to the
            // player.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                logD({"onStopTrackingTouch progress:" + seekBar.progress})
                MusicController.musicPlayProgressSp = seekBar.progress
                tvPlayedProgress?.text = MusicController.convertProgressToMixingPositionTime(seekBar.progress)
                seekBarTrackPlayMusic()
            }
        })
    }

    private fun initObserver() {
        // Without an activity, no collectors start, and the dialog keeps whatever its views showed
        // at construction.
        if (mYGActivity == null) {
            return
        }
        // The controller is set up with the audio manager's player command before any flow is
        // collected.
        MusicController.initController(AudioChatManager.musicPlayerCommand)
        // Each flow gets its own coroutine in dialogScope, and each one hands every value to the
        // matching handle* method.
        dialogScope.launch {
            MusicController.audioMixingDurationFlow.collect {
                handleAudioMixingDuration(it)
            }
        }
        dialogScope.launch {
            MusicController.currentMusicFlow.collect {
                handleCurrentMusic(it)
            }
        }
        dialogScope.launch {
            MusicController.haveMusicFlow.collect {
                handleHaveMusic(it)
            }
        }
        dialogScope.launch {
            MusicController.musicStateFlow.collect {
                handleMusicStateObserver(it)
            }
        }
        dialogScope.launch {
            MusicController.loopModeFlow.collect {
                handleLoopMode(it)
            }
        }
        dialogScope.launch {
            MusicController.mixingProgressFlow.collect {
                handleMixingProgressObserver(it)
            }
        }
    }

    private fun initYGDialog() {
        // requestFeature has to come before setContentView, or Android throws. A dim amount of 0
        // leaves the screen behind the dialog undimmed.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setWindowAnimations(R.style.room_anim_user_info) // 添加动画
        window?.setGravity(Gravity.BOTTOM)
        window?.setDimAmount(0f)
        setContentView(R.layout.yll_game_chat_room_music_dialog_layout)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // Order matters: the player views must be bound before initMusicProgressBar reads the seek
        // bar.
        initEmptyPlayerView()
        initMusicPlayerView()
        initMusicProgressBar()
    }

    fun playMusic() {
        logD({"MusicPlayerDialog playMusic " + MusicController.musicStateFlow.value.newPlayState})
        // Playing pauses and paused resumes. Stopped or error starts the current track again from
        // the stored progress, and any other state does nothing.
        when (MusicController.musicStateFlow.value.newPlayState) {
            MusicPlayerCommand.PlayerState.STATE_PLAYING -> {
                MusicController.pauseMusic()
            }
            MusicPlayerCommand.PlayerState.STATE_PAUSED -> {
                MusicController.resumeMusic()
            }
            MusicPlayerCommand.PlayerState.STATE_STOPPED, MusicPlayerCommand.PlayerState.STATE_ERROR -> {
                val localMusicEntity = MusicController.currentMusicFlow.value
                if (localMusicEntity?.isValid() == true) {
                    // The stored seek bar progress is converted to a song position and compared
                    // with mDuration. For example, if the conversion gives exactly mDuration, the
                    // track counts as finished: progress resets and the next track is requested
                    // instead.
                    val songPosition = MusicController.convertProgressToMixingPositionMill(
                        MusicController.musicPlayProgressSp
                    )
                    if (songPosition >= localMusicEntity.mDuration) {
                        resetPlayProgress()
                        this@MusicPlayerDialog.mYGActivity?.let {
                            runIfStorageGranted {
                                MusicController.playNextMusic()
                            }
                        }
                    } else {
                        // Otherwise the same track plays again from songPosition, so a stopped
                        // track picks up where the bar shows.
                        MusicController.playMusic(localMusicEntity, songPosition)
                    }
                }
            }
            else -> {
            }
        }
    }

    fun runIfStorageGranted(function: () -> Unit) {
        // READ_MEDIA_AUDIO is checked on Android 13 (TIRAMISU) and newer; older versions check
        // READ_EXTERNAL_STORAGE.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf<String>(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // The callback runs only if the permission is already granted; no request is made here.
        // The cast fails when there is no activity, so callers check mYGActivity first.
        if (PermissionUtils.hasSelfPermissions(this@MusicPlayerDialog.mYGActivity as Context, *permissions)) {
            function()
        }
    }

    /**
     * This applies a released seek. While playing, it only moves the position. While paused, it
     * moves the position and resumes, so dragging also restarts playback. While stopped, it acts
     * like playMusic.
     */
    private fun seekBarTrackPlayMusic() {
        logD({"MusicPlayerDialog seekBarTrackPlayMusic " + MusicController.musicStateFlow.value.newPlayState})
        when (MusicController.musicStateFlow.value.newPlayState) {
            MusicPlayerCommand.PlayerState.STATE_PLAYING -> {
                MusicController.setMixingProgress(MusicController.musicPlayProgressSp)
            }

            MusicPlayerCommand.PlayerState.STATE_PAUSED -> {
                MusicController.setMixingProgress(MusicController.musicPlayProgressSp)
                MusicController.resumeMusic()
            }

            // STATE_ERROR is not handled here, unlike playMusic, so a seek in the error state
            // changes only the stored progress.
            MusicPlayerCommand.PlayerState.STATE_STOPPED -> {
                val localMusicEntity = MusicController.currentMusicFlow.value
                if (localMusicEntity?.isValid() == true) {
                    val songPosition = MusicController.convertProgressToMixingPositionMill(
                        MusicController.musicPlayProgressSp
                    )
                    // This is the same end-of-track check as in playMusic: a position at or past
                    // mDuration moves on to the next track instead of seeking.
                    if (songPosition >= localMusicEntity.mDuration) {
                        resetPlayProgress()
                        this@MusicPlayerDialog.mYGActivity?.let {
                            runIfStorageGranted {
                                MusicController.playNextMusic()
                            }
                        }
                    } else {
                        MusicController.playMusic(localMusicEntity, songPosition)
                    }
                }
            }

            else -> {
            }
        }
    }

    override fun onStart() {
        // The width is set to 93% of the portrait width before super.onStart shows the window.
        setYGDialogPortraitWidth(0.93f)
        super.onStart()
    }

    override fun onYGDialogDismiss() {
        logD({"MusicPlayerDialog onYGDialogDismiss"})
        // After teardown, the language is set again, as it also is on show.
        destroyObserver()
        TorviTraChatSdk.setLanguage()
        super.onYGDialogDismiss()
    }

    override fun onYGDialogShow() {
        // Collectors start only after the base show handling, so they run once per show.
        super.onYGDialogShow()
        logD({"MusicPlayerDialog  onYGDialogShow"})
        initObserver()
        TorviTraChatSdk.setLanguage()
    }

    private fun destroyObserver() {
    }

    companion object {
        private const val TAG = "MusicPlayerDialog"
    }
}
