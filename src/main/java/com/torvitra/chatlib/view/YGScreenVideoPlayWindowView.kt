/*
 * A draggable window plays one remote user's video inside a frame and lays close and enlarge
 * controls over it. show subscribes to the stream through the audio chat service, puts the
 * returned TextureView in the frame and shows the window at the current size. It also reveals the
 * controls, and a delayed task on the shared main-thread handler hides them again. Double taps and
 * the enlarge control change the size enum, and updateSize then resizes the controls, the window
 * and the frame together. dismiss stops the block animation, clears pending tasks, notifies the
 * SDK, unsubscribes the stored user and removes the window.
 */
package com.torvitra.chatlib.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GestureDetectorCompat
import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.entity.model.YGChatVideoPlaySizeEnum
import com.torvitra.chatlib.utils.BarUtils
import com.torvitra.chatlib.utils.dp
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs

/**
 * The class has no (Context, AttributeSet) constructor, so it can only be built in code, not
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
class YGScreenVideoPlayWindowView(
    context: Context,
    isPortrait: Boolean = true
) : DragViewLayout(context), View.OnClickListener {

    /**
     * The frame's click listener, show and dismiss all share this main-looper handler, and each
     * clears every callback first, so only the latest delayed hide can run.
     */
    private val mDelayHandler = Handler(Looper.getMainLooper())

    /**
     * Orientation fixes the starting size, and double taps stay within it: with isPortrait false
     * the window starts at VID_SMALL_LANDSCAPE and toggles only with VID_MEDIUM_LANDSCAPE.
     */
    private var mSizeEnum: YGChatVideoPlaySizeEnum = if (isPortrait) {
        YGChatVideoPlaySizeEnum.VID_SMALL_PORTRAIT
    } else {
        YGChatVideoPlaySizeEnum.VID_SMALL_LANDSCAPE
    }

    private var mRootView: View? = null
    private var mFrameLayout: FrameLayout? = null
    private var mTextureView: TextureView? = null
    private var mPlayEnlargeIv: ImageView? = null
    private var mPlayCloseIv: ImageView? = null
    private var mIvVideoBlockAnimation: ImageView? = null
    private var mIvShadow: ImageView? = null
    /**
     * Recorded by show and later passed to unsubscribeRemoteVideo in dismiss; it stays 0 if show
     * never ran.
     */
    private var mSubscribeLiveUserId = 0L

    init {
        setRadius(5.dp.toFloat())
        // The layout is inflated with no parent and is attached only at the end of init.
        mRootView = inflate(context, R.layout.yll_game_chat_window_manager_screen_play, null)
        mFrameLayout = mRootView?.findViewById(R.id.fl_play_remote_video)
        mIvVideoBlockAnimation = mRootView?.findViewById(R.id.yll_video_animation)
        mFrameLayout?.apply {
            // Every touch on the frame goes through this detector, so tap handling depends on the
            // listener below.
            val detector = GestureDetectorCompat(this.context, object :
                GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    // Double tap toggles between the small and medium sizes; big sizes stay as they are
                    when (mSizeEnum) {
                        YGChatVideoPlaySizeEnum.VID_SMALL_PORTRAIT -> mSizeEnum =
                            YGChatVideoPlaySizeEnum.VID_MEDIUM_PORTRAIT

                        YGChatVideoPlaySizeEnum.VID_MEDIUM_PORTRAIT -> mSizeEnum =
                            YGChatVideoPlaySizeEnum.VID_SMALL_PORTRAIT

                        YGChatVideoPlaySizeEnum.VID_SMALL_LANDSCAPE -> mSizeEnum =
                            YGChatVideoPlaySizeEnum.VID_MEDIUM_LANDSCAPE

                        YGChatVideoPlaySizeEnum.VID_MEDIUM_LANDSCAPE -> mSizeEnum =
                            YGChatVideoPlaySizeEnum.VID_SMALL_LANDSCAPE

                        else -> {
                        }
                    }
                    // Any running block animation is stopped and hidden before the window is
                    // resized.
                    dismissBlockAnimation()
                    updateSize()
                    return true
                }

                // This only delegates to the default and changes nothing.
                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return super.onDoubleTapEvent(e)
                }

                // A single tap is forwarded as a click, so the frame's click listener runs.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    performClick()
                    return true
                }
            })
            setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        }
        // Each tap shows close and shadow and restarts the DELAY_TIME timer; a second tap within 2
        // seconds pushes the hide back another 2 seconds.
        mFrameLayout?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                mPlayEnlargeIv?.visibility = View.GONE
                mPlayCloseIv?.visibility = View.VISIBLE
                mIvShadow?.visibility = View.VISIBLE
                mDelayHandler.removeCallbacksAndMessages(null)
                mDelayHandler.postDelayed({
                    mPlayEnlargeIv?.visibility = View.GONE
                    mPlayCloseIv?.visibility = View.GONE
                    mIvShadow?.visibility = View.GONE
                }, DELAY_TIME)
            }
        })
        mPlayEnlargeIv = mRootView?.findViewById(R.id.iv_play_enlarge)
        mIvShadow = mRootView?.findViewById(R.id.iv_shadow)
        mPlayEnlargeIv?.setOnClickListener(this)
        mPlayCloseIv = mRootView?.findViewById(R.id.iv_play_close)
        mPlayCloseIv?.setOnClickListener(this)
        // The starting visibility matches what show and the frame tap set: enlarge hidden, close
        // and shadow shown.
        mPlayEnlargeIv?.visibility = View.GONE
        mPlayCloseIv?.visibility = View.VISIBLE
        mIvShadow?.visibility = View.VISIBLE
        // The window takes its size from the frame's layout params set in updateSize.
        addView(mRootView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Both controls get the same size and margins, so they keep matching at every window size;
     * their params are edited as ConstraintLayout params.
     */
    private fun setView(
        width: Int, height: Int,
        startMargin: Int,
        topMargin: Int,
        endMargin: Int
    ) {
        mPlayCloseIv?.apply {
            layoutParams = (layoutParams?.safeAs<ConstraintLayout.LayoutParams>())?.apply {
                this.width = width
                this.height = height
                marginStart = startMargin
                this.topMargin = topMargin
                marginEnd = endMargin
            }
        }
        mPlayEnlargeIv?.apply {
            layoutParams = (layoutParams?.safeAs<ConstraintLayout.LayoutParams>())?.apply {
                this.width = width
                this.height = height
                marginStart = startMargin
                this.topMargin = topMargin
                marginEnd = endMargin
            }
        }
    }

    /**
     * Sizes the controls from the enum, passes the enum's width and height to updateView and gives
     * the frame the same dimensions.
     */
    internal fun updateSize() {
        when (mSizeEnum) {
            YGChatVideoPlaySizeEnum.VID_SMALL_PORTRAIT ->
                setView(16.dp, 16.dp, 5.dp, 5.dp, 5.dp)

            YGChatVideoPlaySizeEnum.VID_MEDIUM_PORTRAIT ->
                setView(24.dp, 24.dp, 12.dp, 12.dp, 12.dp)

            // Big sizes add the status bar height to the top margin so the controls sit below it;
            // with a 24dp bar the top margin becomes 36dp.
            YGChatVideoPlaySizeEnum.VID_BIG_PORTRAIT ->
                setView(24.dp, 24.dp, 12.dp, BarUtils.getStatusBarHeight() + 12.dp, 12.dp)

            YGChatVideoPlaySizeEnum.VID_BIG_LANDSCAPE -> {
                setView(
                    24.dp, 24.dp,
                    12.dp, BarUtils.getStatusBarHeight() + 12.dp, 12.dp
                )
            }

            YGChatVideoPlaySizeEnum.VID_MEDIUM_LANDSCAPE -> {
                setView(24.dp, 24.dp, 12.dp, 12.dp, 12.dp)
            }

            YGChatVideoPlaySizeEnum.VID_SMALL_LANDSCAPE -> {
                setView(16.dp, 16.dp, 5.dp, 5.dp, 5.dp)
            }
        }
        updateView(mSizeEnum.width, mSizeEnum.height)
        // Plain ViewGroup params give the frame exactly the enum's width and height and drop any
        // margins it had.
        mFrameLayout?.layoutParams =
            ViewGroup.LayoutParams(mSizeEnum.width, mSizeEnum.height)
    }

    fun show(subscribeLiveUserId: Long) {
        // The work runs on the top activity's UI thread; if there is no top activity, nothing here
        // runs, and the user id is not stored.
        getTopActivity()?.runOnUiThread {
            mSubscribeLiveUserId = subscribeLiveUserId
            logD {
                "YGScreenVideoPlayWindowView show subscribeLiveUserId:${subscribeLiveUserId}"
            }
            logD {
                "YGScreenVideoPlayWindowView notifyAudienceWatchingLive true"
            }
            // The watching notification is sent before subscribing, so it goes out even if no
            // video view comes back.
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyAudienceWatchingLive(true)
            val videoChatService = AudioChatManager.audioChatService
            mTextureView = (videoChatService?.subscribeRemoteVideo(subscribeLiveUserId))
            // Without a TextureView the method stops here: the window is not shown, but the user
            // id is already stored and the callback already notified.
            val textureView: TextureView = mTextureView ?: return@runOnUiThread
            mFrameLayout?.apply {
                // Removing the old view keeps only one stream view in the frame when show is
                // called again.
                if (childCount > 0) {
                    removeAllViews()
                }
                addView(textureView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            // Shows the window at the current enum size, which may be a size left from an earlier
            // double tap or enlarge.
            showView(mSizeEnum.width, mSizeEnum.height)
            mPlayEnlargeIv?.visibility = View.GONE
            mPlayCloseIv?.visibility = View.VISIBLE
            mIvShadow?.visibility = View.VISIBLE
            mDelayHandler.removeCallbacksAndMessages(null)
            mDelayHandler.postDelayed({
                mPlayEnlargeIv?.visibility = View.GONE
                mPlayCloseIv?.visibility = View.GONE
                mIvShadow?.visibility = View.GONE
            }, DELAY_TIME)
        }
    }

    fun showBlockAnimation() {
        // A running animation is left alone; otherwise a fresh drawable is loaded each time.
        if ((mIvVideoBlockAnimation?.drawable as AnimationDrawable?)?.isRunning == true) {
            logD { "YGScreenVideoPlayWindowView block animation isRunning" }
            return
        }
        // The cast is unchecked, so the resource must load as an AnimationDrawable or this throws
        // ClassCastException.
        val viewAnimation =
            ResourcesCompat.getDrawable(resources, R.drawable.yll_game_chat_video_animation_frames, null)
                    as AnimationDrawable
        logD {
            "YGScreenVideoPlayWindowView block animation started"
        }
        mIvVideoBlockAnimation?.visibility = View.VISIBLE
        mIvVideoBlockAnimation?.setImageDrawable(viewAnimation)
        viewAnimation.start()
    }

    /**
     * This is harmless when nothing is showing, because a null drawable skips the stop.
     */
    fun dismissBlockAnimation() {
        (mIvVideoBlockAnimation?.drawable as AnimationDrawable?)?.apply {
            if (isRunning) {
                stop()
            }
        }
        mIvVideoBlockAnimation?.visibility = View.GONE
        // Clearing the drawable makes the next running check in showBlockAnimation fail, so a new
        // animation is loaded.
        mIvVideoBlockAnimation?.setImageDrawable(null)
    }

    fun dismiss() {
        // The reference held on YGScreenVideoPlayWindow is cleared before the rest of the
        // teardown.
        YGScreenVideoPlayWindow.mYGScreenVideoPlayWindowView = null
        logD { "YGScreenVideoPlayWindowView dismiss" }
        logD { "YGScreenVideoPlayWindowView notifyAudienceWatchingLive false" }
        dismissBlockAnimation()
        // This clears every pending callback on the shared handler, including the delayed hide of
        // the controls.
        mDelayHandler.removeCallbacksAndMessages(null)
        TorviTraChatSdk.mYGChatNotifyCallback?.notifyAudienceWatchingLive(false)
        // The SDK is told the user left the live session before the stream is unsubscribed.
        TorviTraChatSdk.roomUserExitLive()
        // This uses the id stored by show; it is 0 if show never stored one.
        AudioChatManager.audioChatService?.unsubscribeRemoteVideo(mSubscribeLiveUserId)
        dismissView()
    }

    /**
     * From a small or medium size the enlarge control stores that size in its tag and switches to
     * big; clicking again at big restores it, e.g. MEDIUM_PORTRAIT to BIG_PORTRAIT and back to
     * MEDIUM_PORTRAIT.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_play_enlarge) {
            when (mSizeEnum) {
                YGChatVideoPlaySizeEnum.VID_SMALL_PORTRAIT, YGChatVideoPlaySizeEnum.VID_MEDIUM_PORTRAIT -> {
                    mPlayEnlargeIv?.tag = mSizeEnum
                    mSizeEnum = YGChatVideoPlaySizeEnum.VID_BIG_PORTRAIT
                }

                YGChatVideoPlaySizeEnum.VID_SMALL_LANDSCAPE, YGChatVideoPlaySizeEnum.VID_MEDIUM_LANDSCAPE -> {
                    mPlayEnlargeIv?.tag = mSizeEnum
                    mSizeEnum = YGChatVideoPlaySizeEnum.VID_BIG_LANDSCAPE
                }

                else -> {
                    // Restore the size saved before enlarging
                    if (mPlayEnlargeIv != null && mPlayEnlargeIv!!.tag != null) {
                        // The tag is only ever set to a size enum above, so this cast holds; with
                        // no tag saved, the big size is kept.
                        mSizeEnum = mPlayEnlargeIv!!.tag as YGChatVideoPlaySizeEnum
                    }
                }
            }
            updateSize()
        } else if (v?.id == R.id.iv_play_close) {
            dismiss()
        }
    }

    companion object {
        private const val TAG = "YGScreenVideoPlayWindowView"
        /**
         * This is how long, in milliseconds, the close control and shadow stay visible after show
         * or a tap.
         */
        private const val DELAY_TIME = 2000L
    }
}
