/*
 * Runs an Android service that hands bound clients a binder for opening and closing a chat
 * WebSocket, and shows a foreground notification when it is started. Binding returns a
 * ChatRoomBinder. Its setToken opens the connection through the ChatWebSocket object, and its
 * logout closes it. onDestroy also closes that connection, so the connection state lives in
 * ChatWebSocket and not in this service's fields. A start command creates the notification
 * channel, builds the notification and its tap intent, and promotes the service to foreground.
 * Unbinding drops the foreground state again.
 */
package com.torvitra.chatlib.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.yll.chatroom.ChatAidlCallback
import com.yll.chatroom.ChatAidlInterface
import com.torvitra.chatlib.R
import com.torvitra.chatlib.socket.ChatWebSocket
import com.torvitra.chatlib.utils.logD

class ChatRoomService : Service() {

    companion object {

        private const val TAG = "ChatRoomService"
        const val NOTIFICATION_CHANNEL_ID = "TorviTraChatChannelId"
        const val NOTIFICATION_CHANNEL_NAME = "TorviTraChatChannel"
        const val NOTIFICATION_CHANNEL_SOURCE_KEY = "from"
        const val NOTIFICATION_CHANNEL_SOURCE_VALUE = "ChatServiceNotification"
        const val PENDING_INTENT_REQUEST_CODE_OPEN_CHAT_ROOM = 10005
        /**
         * The action is the package name plus this suffix, so package "a.b" gives the action
         * "a.b.YllChatRoom".
         */
        const val OPEN_CHAT_ROOM_ACTION_SUFFIX = ".YllChatRoom"
        const val FOREGROUND_ID = 10004
    }

    /**
     * Assigned only on Android O and up inside startForegroundChatService. Below O it stays null
     * and every call on it is skipped.
     */
    private var notificationManager: NotificationManager? = null

    private var notificationChannel: NotificationChannel? = null

    /**
     * 启动前台服务
     */
    private fun startForegroundChatService() {
        // Any failure here is caught and only logged, including a rejected startForeground or
        // missing package info. onStartCommand still returns normally, and the service keeps
        // running without foreground status.
        try {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= Build.VERSION_CODES.O) {
                // 针对 8.0级以上版本需要申请通道
                notificationChannel = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW
                )
                // 闪光
                notificationChannel?.enableLights(false)
                // 桌面launcher消息角标
                notificationChannel?.setShowBadge(false)
                // 设置震动
                notificationChannel?.vibrationPattern = null
                notificationChannel?.setSound(null, null)
                notificationChannel?.lockscreenVisibility =
                    Notification.VISIBILITY_PUBLIC
                // 获取通知管理器
                notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                notificationChannel?.let {
                    notificationManager?.createNotificationChannel(
                        it
                    )
                }
            }
            // 打开聊天室
            val pendingIntentAction =
                packageName + OPEN_CHAT_ROOM_ACTION_SUFFIX
            // The same text is used both as the collapsed content text and as the expanded
            // big-text body.
            val text = getString(R.string.yll_game_chat_room_notifycation_text)
            // 获取ApplicationInfo
            val applicationInfo =
                packageManager.getPackageInfo(packageName, 0).applicationInfo!!
            // 获取logo
            val applicationLogo = applicationInfo.icon

            // This intent names no component, only an action. Tapping opens whichever activity in
            // the host app declares that action. The extra lets that activity tell that the launch
            // came from this notification.
            val roomIntent = Intent().apply {
                action = pendingIntentAction
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(
                    NOTIFICATION_CHANNEL_SOURCE_KEY,
                    NOTIFICATION_CHANNEL_SOURCE_VALUE
                )
            }
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
            // request code. FLAG_IMMUTABLE stops the receiver from filling in the intent.
            val pendingIntent =
                PendingIntent.getActivity(
                    applicationContext,
                    PENDING_INTENT_REQUEST_CODE_OPEN_CHAT_ROOM,
                    roomIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

            // On S and up the platform builder is used, because setForegroundServiceBehavior
            // exists there. Older versions use NotificationCompat. Below O the channel id is
            // ignored.
            val notification = if (sdk >= Build.VERSION_CODES.S) {
                val notificationBuilder = Notification.Builder(
                    applicationContext,
                    NOTIFICATION_CHANNEL_ID
                ).setSmallIcon(applicationLogo)
                    .setContentText(text)
                    .setStyle(Notification.BigTextStyle().bigText(text))
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                    .setOngoing(false)
                    .setSound(null)
                    .setVibrate(null)
                    .setAutoCancel(false)
                if (pendingIntent != null) {
                    notificationBuilder.setContentIntent(pendingIntent)
                }
                notificationBuilder.build()
            } else {
                val notificationBuilder = NotificationCompat.Builder(
                    applicationContext,
                    NOTIFICATION_CHANNEL_ID
                ).setSmallIcon(applicationLogo)
                    .setContentText(text)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setOngoing(false)
                    .setSound(null)
                    .setVibrate(null)
                    .setAutoCancel(false)
                if (pendingIntent != null) {
                    notificationBuilder.setContentIntent(pendingIntent)
                }
                notificationBuilder.build()
            }
            // 通知栏状态
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR or
                    Notification.FLAG_AUTO_CANCEL or Notification.FLAG_FOREGROUND_SERVICE
            // On R and up the service is started with the microphone type. startForeground throws
            // if the manifest does not declare that type for this service, and the catch below
            // then absorbs the error.
            if (sdk >= Build.VERSION_CODES.R) {
                this@ChatRoomService.startForeground(
                    FOREGROUND_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                )
            } else {
                this@ChatRoomService.startForeground(FOREGROUND_ID, notification)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logD { "ChatRoomService onStartCommand ${e.message}" }
        }
    }

    /**
     * Each bind returns a new binder, but every binder acts on the same ChatWebSocket object.
     */
    override fun onBind(intent: Intent?): IBinder {
        logD { "ChatRoomService onBind" }
        return ChatRoomBinder()
    }

    override fun onDestroy() {
        logD { "ChatRoomService onDestroy" }
        // Closes the connection so it does not outlive the service.
        ChatWebSocket.close()
        super.onDestroy()
    }

    @SuppressLint("InlinedApi")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logD { "ChatRoomService onStartCommand" }
        startForegroundChatService()
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // a new start request arrives.
        return START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        logD { "ChatRoomService onUnbind" }
        try {
            // Passing true removes the notification along with the foreground state.
            stopForeground(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onUnbind(intent)
    }

    inner class ChatRoomBinder : ChatAidlInterface.Stub() {
        override fun setToken(wssHostUrl: String, callback: ChatAidlCallback?) {
            logD { "ChatRoomService ChatRoomBinder setToken" }
            // The first argument is always false. The callback may be null and is passed on
            // unchanged.
            ChatWebSocket.connect(false, wssHostUrl, callback)
        }

        override fun logout() {
            logD { "ChatRoomService ChatRoomBinder logout" }
            // This is the same close that onDestroy performs, so logout ends the connection while
            // the service itself keeps running.
            ChatWebSocket.close()
        }
    }
}
