/*
 * Manages one app-wide floating live-video window view, plus a countdown dialog that asks the user
 * whether to enter the live room. show replaces any existing view, optionally stops background
 * music and hands the live user id to the new view. If canShowVideoPlayWindow is false, show
 * stores the id and opens the overlay permission screen, and openPermissionBackShow later shows
 * the stored id. dismiss tears the view down and drops every pending main-thread callback,
 * including the delayed block-animation show and hide that showBlockAnimation throttles. The
 * countdown dialog's timer and dialog are shared static state, cleared when the dialog closes or
 * the owner's activity class is destroyed.
 */
package com.torvitra.chatlib.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.music.player.MusicController
import com.torvitra.chatlib.ui.dialog.YGChatConfirmDialog
import com.torvitra.chatlib.utils.AppUtils
import com.torvitra.chatlib.utils.canShowVideoPlayWindow
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.getYllString
import com.torvitra.chatlib.utils.isActivityAlive
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.replaceX

object YGScreenVideoPlayWindow {
    private const val TAG = "YGScreenVideoPlayWindow"
    //申请悬浮窗权限时记下要观看的直播用户id，授权返回后再显示
    var OPEN_PERMISSION_LIVE_USERID = 0L
    @SuppressLint("StaticFieldLeak")
    var mYGScreenVideoPlayWindowView: YGScreenVideoPlayWindowView? = null
    @Volatile
    private var remoteVideoStateFrozenTime: Long = 0
    /**
     * Bound to the main looper, so both block runnables touch the view on the UI thread whichever
     * thread posts them.
     */
    private val mRemoteVideoBlockMainHandler = Handler(Looper.getMainLooper())
    private var remoteVideoBlockRunnable: Runnable? = Runnable {
        mYGScreenVideoPlayWindowView?.showBlockAnimation()
    }

    private var remoteVideoBlockCancelRunnable: Runnable? = Runnable {
        mYGScreenVideoPlayWindowView?.dismissBlockAnimation()
    }
    fun showBlockAnimation() {
        // Throttle: calls within 8000 ms of the last accepted one are ignored. Example: calls at 0
        // and 3000 ms trigger once, and a call at 9000 ms triggers again. Each accepted call shows
        // the animation 500 ms later and hides it 5000 ms after the call, so it stays visible for
        // about 4500 ms.
        if (System.currentTimeMillis() - remoteVideoStateFrozenTime > 8000) {
            remoteVideoStateFrozenTime = System.currentTimeMillis()
            remoteVideoBlockRunnable?.let {
                mRemoteVideoBlockMainHandler.postDelayed(it, 500)
            }
            remoteVideoBlockCancelRunnable?.let {
                mRemoteVideoBlockMainHandler.postDelayed(it, 5000)
            }
        }
    }
    /**
     * Removing both runnables stops a queued show from firing after this hide.
     * remoteVideoStateFrozenTime is not reset, so a showBlockAnimation within 8 s of the last
     * accepted one is still ignored.
     */
    fun dismissBlockAnimation() {
        remoteVideoBlockRunnable?.let { mRemoteVideoBlockMainHandler.removeCallbacks(it) }
        remoteVideoBlockCancelRunnable?.let { mRemoteVideoBlockMainHandler.removeCallbacks(it) }
        mYGScreenVideoPlayWindowView?.dismissBlockAnimation()
    }
    fun isVideoPlayShow(): Boolean {
        return mYGScreenVideoPlayWindowView != null
    }

    fun dismiss(isUserCancel: Boolean = true) {
        // runOnUiThread returns Unit, so the elvis branch runs only when there is no top activity.
        // The view is then dismissed on the calling thread.
        getTopActivity()?.runOnUiThread {
            // The toast appears only for a non-user close while a view exists.
            if (!isUserCancel && mYGScreenVideoPlayWindowView != null) {
                getTopActivity()?.runOnUiThread {
                    try {
                        getTopActivity()?.let { act ->
                            val toast =
                                Toast.makeText(act, null, Toast.LENGTH_LONG)
                            toast.setText(getYllString(R.string.yll_game_chat_close_live))
                            // On Android 11 and later, gravity is not applied to text toasts, so
                            // it is set only on older versions.
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                                toast.setGravity(Gravity.CENTER, 0, 0)
                            }
                            toast.show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            logD { "YGScreenVideoPlayWindow dismiss" }
            mYGScreenVideoPlayWindowView?.dismiss()
            mYGScreenVideoPlayWindowView = null
        } ?: kotlin.run {
            mYGScreenVideoPlayWindowView?.dismiss()
            mYGScreenVideoPlayWindowView = null
        }
        // Runs on the calling thread right away, possibly before the posted UI block. It drops
        // every pending message on this handler, not only the two block runnables.
        mRemoteVideoBlockMainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 没有悬浮窗权限时跳转到权限设置页
     */
    internal fun openVideoPlayWindow(context: Activity) {
        logD { "YGScreenVideoPlayWindow openVideoPlayWindow" }
        // Does nothing if the activity is dead, below API 23 (where Settings.canDrawOverlays does
        // not exist), or when overlay drawing is already allowed.
        if (context.isActivityAlive() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(
            context
            )
        ) {
            logD { "YGScreenVideoPlayWindow openVideoPlayWindow canDrawOverlays" }
            context.startActivity(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.packageName)
                )
            )
        }
    }

    /**
     * Meant to run after returning from the permission screen. It shows the remembered id on the
     * current top activity only if showing is now allowed.
     */
    fun openPermissionBackShow() {
        logD { "YGScreenVideoPlayWindow openPermissionBackShow" }
        if (canShowVideoPlayWindow()) {
            logD { "YGScreenVideoPlayWindow openPermissionBackShow canShowVideoPlayWindow" }
            show(OPEN_PERMISSION_LIVE_USERID, getTopActivity())
        }
        // Reset whether or not the window was shown, so a repeated call never reshows the same id.
        OPEN_PERMISSION_LIVE_USERID = 0L
    }

    /**
     * Returns silently for a null or dead activity. If the SDK application is null, nothing
     * happens even on the UI thread.
     */
    fun show(subscribeLiveUserId: Long, context: Activity?, isStopMusic: Boolean = true) {
        if (context == null || !context.isActivityAlive()) {
            return
        }
        context.runOnUiThread {
            logD { "YGScreenVideoPlayWindow show subscribeLiveUserId:$subscribeLiveUserId" }
            TorviTraChatSdk.mApplication?.applicationContext?.let {
                AppUtils.updateConfiguration(it)
                if (canShowVideoPlayWindow()) {
                    // Falls back to 2 when no room info exists. The view receives true for every
                    // value except 1.
                    var screenType = DataManager.mChatRoomLiveInfo?.room?.screenType ?: 2
                    // The old view is dismissed before being replaced, so at most one window
                    // exists.
                    mYGScreenVideoPlayWindowView?.dismiss()
                    mYGScreenVideoPlayWindowView =
                        YGScreenVideoPlayWindowView(it, screenType != 1)
                    if (isStopMusic) {
                        //直播的时候停止背景音乐
                        MusicController.stopMusic()
                    }
                    mYGScreenVideoPlayWindowView?.show(subscribeLiveUserId)
                } else {
                    // Stored before leaving for settings, because openPermissionBackShow reads it
                    // on return.
                    OPEN_PERMISSION_LIVE_USERID = subscribeLiveUserId
                    openVideoPlayWindow(context)
                }
            }
        }
    }

    /**
     * Shared by the lifecycle callback, the timer and the dialog buttons. Each path that closes
     * the dialog also nulls it.
     */
    private var mCountdownDialog: YGChatConfirmDialog? = null
    private var mDownTimer: CountDownTimer? = null

    /**
     * 选择是否开启直播的弹窗是否正在显示
     */
    fun isCountdownDialogShowing(): Boolean {
        return mCountdownDialog?.isShowing ?: false
    }

    /**
     * 弹窗选择是否开启直播
     */
    fun showCountdownDialog(subscribeLiveUserId: Long, ownerActivity: Activity?) {
        if(ownerActivity == null || !ownerActivity.isActivityAlive()){
            return
        }
        ownerActivity.runOnUiThread {
            val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks =
                object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    }

                    override fun onActivityStarted(activity: Activity) {
                    }

                    override fun onActivityResumed(activity: Activity) {
                    }

                    override fun onActivityPaused(activity: Activity) {
                    }

                    override fun onActivityStopped(activity: Activity) {
                    }

                    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
                    }

                    override fun onActivityDestroyed(activity: Activity) {
                        // Matches by class name, so destroying any instance of the owner's
                        // activity class cancels the countdown. The callback then unregisters
                        // itself, and each call to showCountdownDialog registers a new one.
                        if (TextUtils.equals(
                                activity.javaClass.name,
                                ownerActivity.javaClass.name
                            )
                        ) {
                            try {
                                mDownTimer?.cancel()
                                mCountdownDialog?.dismiss()
                                mCountdownDialog = null
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            TorviTraChatSdk.mApplication?.unregisterActivityLifecycleCallbacks(this)
                        }
                    }
                }
            // Registered at application level because the owner activity may be destroyed while
            // the countdown runs.
            TorviTraChatSdk.mApplication?.registerActivityLifecycleCallbacks(
                activityLifecycleCallbacks
            )

            logD { "YGScreenVideoPlayWindow showCountdownDialog subscribeLiveUserId:$subscribeLiveUserId" }
            // Counts down 5000 ms with 1000 ms ticks. The shown number is millisUntilFinished / 1000
            // rounded down, so 4990 displays "4".
            mDownTimer = object : CountDownTimer(5000, 1000) {
                override fun onFinish() {
                    mCountdownDialog?.dismiss()
                    mCountdownDialog = null
                }

                override fun onTick(millisUntilFinished: Long) {
                    val contentString =
                        getYllString(R.string.yll_game_chat_live_open_watch_tips).replaceX((millisUntilFinished / 1000).toString())
                    // A tick under 1000 ms would display 0, so the dialog is closed instead.
                    // onFinish closes it as well if this tick never arrives.
                    if (millisUntilFinished < 1000) {
                        if(ownerActivity.isActivityAlive()){
                            try {
                                mCountdownDialog?.dismiss()
                                mCountdownDialog = null
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        mCountdownDialog?.setContent(contentString)
                    }
                }
            }
            // Nothing is shown for a dead activity, but the timer created above is kept unstarted
            // in mDownTimer. The first text uses 5 because no tick has fired yet.
            if(ownerActivity.isActivityAlive()){
                val contentString =
                    getYllString(R.string.yll_game_chat_live_open_watch_tips).replaceX("5")
                mCountdownDialog = YGChatConfirmDialog(
                    ownerActivity,
                    contentString,
                    positiveRes = R.string.yll_game_chat_sure,
                    negativeRes = R.string.yyl_game_chat_cancel,
                    positive = {
                        TorviTraChatSdk.roomUserEnterLive(null)
                    }, negative = {
                        mDownTimer?.cancel()
                        mDownTimer = null
                    })
                mCountdownDialog?.show()
                // Started after show, so the first tick updates a dialog that is already visible.
                mDownTimer?.start()
            }
        }
    }
}
