/*
 * Shows a scan-progress dialog that spins an icon and displays each path the shared music view
 * model emits, until a blank path closes it. The view model comes from the host activity's store,
 * so it is the same instance the activity uses. Showing the dialog clears the path text, starts
 * the spin and starts collecting. Dismissing or cancelling stops both, and dismissing also hides
 * the navigation bar.
 */
package com.torvitra.chatlib.ui.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.torvitra.chatlib.R
import com.torvitra.chatlib.ui.core.BaseYGDialog
import com.torvitra.chatlib.ui.vm.MusicViewModel
import com.torvitra.chatlib.utils.BarUtils
import com.torvitra.chatlib.utils.mYGActivity
import com.torvitra.chatlib.utils.setYGDialogPortraitWidth

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

// 扫描音乐选择框
class MusicScanDialog(context: Context) : BaseYGDialog(context) {

    private var viewModel: MusicViewModel? = null
    private var tvMusicPath: TextView? = null
    private var musicJob: Job? = null
    private var ivScan: ImageView? = null

    init {
        setContentView(R.layout.yll_game_chat_room_dialog_music_scan)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The host activity must implement ViewModelStoreOwner or this cast throws. Using its
        // store returns the activity-scoped instance instead of creating a new one.
        val activity = mYGActivity as ViewModelStoreOwner
        viewModel = ViewModelProvider(activity)
            .get(MusicViewModel::class.java)

        val ivScanClose = findViewById<ImageView>(R.id.iv_scan_closed)
        ivScanClose?.setOnClickListener {
            dismiss()
        }

        tvMusicPath = findViewById(R.id.tv_music_path)
        ivScan = findViewById(R.id.ivScan)
    }

    private fun cancelWorks() {
        // The guard leaves alone a job that was never started or is already cancelled.
        if (musicJob != null && !musicJob!!.isCancelled) {
            musicJob?.cancel()
        }
        rotateAnimation?.cancel()
    }

    private fun initMusicObserver() {
        musicJob = MainScope().launch {
            // Each emission is held for 10 ms before the collector sees it, so the displayed path
            // changes at most about once per 10 ms.
            viewModel?.musicFlow?.onEach {
                delay(10)
            }?.collect { path ->
                // a blank path means the scan has finished
                if (path.isBlank()) {
                    dismiss()
                } else {
                    tvMusicPath?.text = path
                }
            }
        }
    }

    private var rotateAnimation: RotateAnimation? = null

    private fun initRotateAnimation() {
        // Rotates from 0 to -360 degrees, which is counterclockwise, around the view's centre (0.5
        // of its own width and height).
        rotateAnimation = RotateAnimation(
            0f, -360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation?.duration = 1000
        rotateAnimation?.interpolator = LinearInterpolator()
        // With a one-second linear cycle and this repeat count, the spin keeps going until
        // cancelWorks cancels it.
        rotateAnimation?.repeatCount = Int.MAX_VALUE

        ivScan?.startAnimation(rotateAnimation)
    }

    private fun initScanDialog() {
        initRotateAnimation()
        initMusicObserver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnDismissListener {
            cancelWorks()
            val window = (mYGActivity as Activity).window
            BarUtils.setNavBarVisibility(window, false)
        }

        setOnCancelListener {
            cancelWorks()
        }

        // The text is cleared before collecting starts, so a path from an earlier showing is not
        // displayed again.
        setOnShowListener {
            tvMusicPath?.text = ""
            initScanDialog()
        }
    }

    override fun onStart() {
        setYGDialogPortraitWidth(0.852f)
        super.onStart()
    }
}
