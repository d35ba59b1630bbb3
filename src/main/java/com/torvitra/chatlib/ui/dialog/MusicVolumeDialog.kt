/*
 * Bottom-anchored dialog whose seek bar sets the music mixing volume through MusicController. On
 * create, the bar starts at the audio service's current mixing volume, or at 30 when no service is
 * available. Every later progress change, from the user or from code, is sent to the controller.
 */
package com.torvitra.chatlib.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView

import com.torvitra.chatlib.R
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.music.player.MusicController
import com.torvitra.chatlib.ui.core.BaseYGDialog
import com.torvitra.chatlib.utils.setYGDialogPortraitWidth

open class MusicVolumeDialog(context: Context) : BaseYGDialog(context) {

    init {
        // Animation, gravity and content are set in the constructor, so the views already exist
        // when onCreate looks them up.
        initYGDialog()
    }

    private fun initYGDialog() {
        window?.setWindowAnimations(R.style.room_anim_user_info)
        window?.setGravity(Gravity.BOTTOM)
        setContentView(R.layout.yll_game_chat_music_volume)
    }

    private var seekbarMusicVolume: SeekBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel?.setOnClickListener {
            dismiss()
        }
        seekbarMusicVolume = findViewById(R.id.seekbar_music_volume)
        // The listener is attached before the starting progress is set. If that value differs from
        // the bar's current progress, the listener fires and sends it back to the controller.
        seekbarMusicVolume?.setOnSeekBarChangeListener(onSeekBarChangeListener)
        val initVolume = AudioChatManager.audioChatService?.getMixingVolume() ?: 30
        seekbarMusicVolume?.progress = initVolume
    }

    private val onSeekBarChangeListener: OnSeekBarChangeListener =
        object : OnSeekBarChangeListener {
            // fromUser is ignored and the bar's own progress is read, so dragging to 55 sets
            // mixing volume 55, and code-driven changes do the same.
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                seekBar?.let {
                    MusicController.setAudioMixingVolume(it.progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        }

    override fun onStart() {
        setYGDialogPortraitWidth(0.93f)
        super.onStart()
    }
}
