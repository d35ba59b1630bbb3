/*
 * Bootstraps the chat library from a ContentProvider whose onCreate is its only working entry
 * point. The four data methods return null or 0. onCreate stores the Application in
 * TorviTraChatSdk, registers a screen on/off receiver and an activity lifecycle callback,
 * initializes the database and reads the network state. The lifecycle callback keeps
 * TorviTraChatSdk.mActivityList ordered with the latest activity first and counts started
 * activities. When the last tracked activity is about to be destroyed, it tears down the room
 * session. The screen receiver and the provider share the companion's main-thread Handler and
 * delayed close-live Runnable.
 */
package com.torvitra.chatlib.provider

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.db.AppDataBaseManager
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.socket.RoomConnectionState
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.NetworkUtil
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow

/**
 * @Description: 聊天中间件 实现lib内主动退房
 */
class YGChatContentProvider : ContentProvider() {

    /**
     * One receiver instance, created with the provider and registered in
     * startScreenBroadcastReceiver.
     */
    private val mScreenBroadcastReceiver = ScreenBroadcastReceiver()
    private val mActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Created, started and resumed activities all go through setTopActivity, so the most
            // recently shown one sits first in the list.
            setTopActivity(activity)
            logActivity("onActivityCreated", activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            logActivity("onActivityDestroyed", activity)
        }

        override fun onActivityPaused(activity: Activity) {
            logActivity("onActivityPaused", activity)
        }

        override fun onActivityPostDestroyed(activity: Activity) {
            super.onActivityPostDestroyed(activity)
            logActivity("onActivityPostDestroyed", activity)
        }

        override fun onActivityPreDestroyed(activity: Activity) {
            // Removing before the size check keeps the dying activity out of the count, so the
            // list reaches 0 only when the last tracked activity goes.
            TorviTraChatSdk.mActivityList.remove(activity)
            logActivity("onActivityPreDestroyed", activity)
            //当所有Activity都结束后
            if (TorviTraChatSdk.mActivityList.size == 0) {
                logD { "All activities are over" }
                val entity = DataManager.mConfigEntity
                if (entity != null) {
                    // micUserList is keyed by the user id as a string and yields a nullable
                    // Boolean, so a missing entry or false skips micDown.
                    val micUp = DataManager.micUserList[entity.userId.toString()]
                    if (micUp != null && micUp) {
                        // The micDown result is ignored; logout below is started without waiting
                        // for it.
                        TorviTraChatSdk.micDown(object : YGChatCallback<Unit> {
                            override fun onSuccess(data: Unit) {}

                            override fun onFail(code: Int) {}

                        })
                    }
                }
                //退出房间
                TorviTraChatSdk.logoutRoom(object : YGChatCallback<Unit> {
                    override fun onSuccess(data: Unit) {
                        logD { "All activities are over logoutRoom onSuccess" }
                    }

                    override fun onFail(code: Int) {
                        logD { "All activities are over logoutRoom onFail" }
                    }

                })
                TorviTraChatSdk.logoutRoomV2(object : YGChatCallback<Unit> {
                    override fun onSuccess(data: Unit) {
                        logD { "All activities are over logoutRoomV2 onSuccess" }
                    }

                    override fun onFail(code: Int) {
                        logD { "All activities are over logoutRoomV2 onFail" }
                    }
                })
                //断开连接
                TorviTraChatSdk.linkOut()
                //不需要重连
                RoomConnectionState.mReConnect = false
                //清除存储数据
                DataManager.mChatRoomLiveInfo = null
                //解绑服务
                TorviTraChatSdk.unbindService()
            }
            // The super call comes after the teardown.
            super.onActivityPreDestroyed(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            setTopActivity(activity)
            logActivity("onActivityResumed", activity)
            val entity = DataManager.mConfigEntity
            // Language is pushed only when a config with a positive room id and language is
            // loaded; for example, roomId 0 skips the call.
            if (entity != null && entity.roomId > 0 && entity.language > 0) {
                TorviTraChatSdk.setLanguage()
            }
        }

        override fun onActivityStarted(activity: Activity) {
            setTopActivity(activity)
            // Each start adds 1 and each stop subtracts 1. For example, A starts (1), then B
            // starts (2), then A stops (1).
            mActivityStartCount++
            logActivity("onActivityStarted", activity)
            //回到前台时重新显示视频窗口
            if (mActivityStartCount > 0 && YGScreenVideoPlayWindow.OPEN_PERMISSION_LIVE_USERID != 0L) {
                YGScreenVideoPlayWindow.openPermissionBackShow()
            }
            val entity = DataManager.mConfigEntity
            if (entity != null && entity.roomId > 0 && entity.language > 0) {
                TorviTraChatSdk.setLanguage()
            }
        }

        override fun onActivityStopped(activity: Activity) {
            mActivityStartCount--
            logActivity("onActivityStopped", activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    }

    /**
     * Logs the callback name, the activity's simple class name, the start count and the list size.
     */
    private fun logActivity(lifecycleName: String, activity: Activity) {
        logD {
            "ActivityLifecycleCallbacks $lifecycleName ${activity::class.java.simpleName} ActivityStartCount $mActivityStartCount ActivityListSize ${TorviTraChatSdk.mActivityList.size}"
        }
    }

    companion object {
        private const val TAG = "YGChatContentProvider"
        /**
         * Posts to the main looper, so the close-live Runnable always runs on the main thread. It
         * is shared with the static receiver class through the companion.
         */
        private val mHandler = Handler(Looper.getMainLooper())

        /**
         * Started-minus-stopped activity count; it is written from the lifecycle callbacks and
         * read when they log.
         */
        @Volatile
        internal var mActivityStartCount: Int = 0
        /**
         * Closes the live stream only when the local user is the current live user. On success it
         * notifies with mLiveUserId != 0L, which is re-read when the callback fires.
         */
        private val mCloseLiveAfterScreenOff = Runnable {
            if (DataManager.mConfigEntity != null) {
                if (DataManager.mConfigEntity!!.userId == DataManager.mLiveUserId) {
                    logD { "screen off roomCloseLive" }
                    TorviTraChatSdk.roomCloseLive(object : YGChatCallback<Unit> {
                        override fun onSuccess(data: Unit) {
                            TorviTraChatSdk.mYGChatNotifyCallback?.notifyScreenOffAnchorLive(DataManager.mLiveUserId != 0L)
                        }

                        override fun onFail(code: Int) {}
                    })
                }
            }
        }
    }

    /**
     * Keeps each activity at most once with the newest at index 0. For example, with [B, A],
     * resuming A gives [A, B], and creating C gives [C, A, B].
     */
    private fun setTopActivity(activity: Activity) {
        if (TorviTraChatSdk.mActivityList.contains(activity)) {
            //把当前Activity拎到栈顶
            if (TorviTraChatSdk.mActivityList.first != activity) {
                TorviTraChatSdk.mActivityList.remove(activity)
                TorviTraChatSdk.mActivityList.addFirst(activity)
            }
        } else {
            //把当前Activity放入栈顶
            TorviTraChatSdk.mActivityList.addFirst(activity)
        }
    }

    //启动屏幕广播
    private fun startScreenBroadcastReceiver() {
        //锁屏事件的监听
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        // Screen on/off broadcasts need a receiver registered at runtime like this one. If context
        // is null, nothing is registered.
        context?.registerReceiver(mScreenBroadcastReceiver, filter)
    }

    override fun onCreate(): Boolean {
        // If the application context is not an Application, application is null. The lifecycle
        // callbacks and network check are then skipped, but the receiver and database are still
        // set up.
        val application = context?.applicationContext.safeAs<Application>()
        TorviTraChatSdk.mApplication = application
        //开启屏幕广播
        startScreenBroadcastReceiver()
        //注册Activity生命周期回调
        application?.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
        //初始化数据库
        AppDataBaseManager.getInstance().init(context)
        application?.let { NetworkUtil.getNetworkState(it) }
        // Returning true reports that the provider loaded.
        return true
    }

    /**
     * This provider serves no data. Query, getType and insert return null, and delete and update
     * return 0 rows.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    /**
     * 屏幕广播
     */
    private class ScreenBroadcastReceiver : BroadcastReceiver() {

        companion object {
            private const val TAG = "ScreenBroadcastReceiver"
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or any other action falls through without doing anything.
            when (intent?.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    logD { "ScreenBroadcastReceiver screen off" }
                    //防止一直熄屏
                    mHandler.removeCallbacks(mCloseLiveAfterScreenOff)
                    mHandler.postDelayed(mCloseLiveAfterScreenOff, 60 * 3 * 1000L)
                    //熄屏后通知UI处理 但不关闭直播
                    if (DataManager.mConfigEntity != null) {
                        if (DataManager.mConfigEntity!!.userId == DataManager.mLiveUserId) {
                            TorviTraChatSdk.mYGChatNotifyCallback?.notifyScreenOffAnchorLive(DataManager.mLiveUserId != 0L)
                        }
                    }
                }
                Intent.ACTION_SCREEN_ON -> {
                    logD { "ScreenBroadcastReceiver screen on" }
                    //防止屏幕亮起后后急时任务还在执行
                    mHandler.removeCallbacks(mCloseLiveAfterScreenOff)
                    //通知UI处理
                    if (DataManager.mConfigEntity != null) {
                        if (DataManager.mConfigEntity!!.userId == DataManager.mLiveUserId) {
                            TorviTraChatSdk.mYGChatNotifyCallback?.notifyScreenOffAnchorLive(DataManager.mLiveUserId != 0L)
                        }
                    }
                }
                // Unlocking repeats the screen-on handling: it cancels any pending close and
                // notifies the UI if the local user is the live user.
                Intent.ACTION_USER_PRESENT -> {
                    logD { "ScreenBroadcastReceiver screen on" }
                    //防止屏幕亮起后后急时任务还在执行
                    mHandler.removeCallbacks(mCloseLiveAfterScreenOff)
                    //通知UI处理
                    if (DataManager.mConfigEntity != null) {
                        if (DataManager.mConfigEntity!!.userId == DataManager.mLiveUserId) {
                            TorviTraChatSdk.mYGChatNotifyCallback?.notifyScreenOffAnchorLive(DataManager.mLiveUserId != 0L)
                        }
                    }
                }
            }
        }
    }
}
