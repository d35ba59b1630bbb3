/*
 * Runs a foreground service that shows a low-importance, silent chat notification. onStartCommand
 * builds the channel and the notification, then promotes the service to the foreground. Tapping
 * the notification fires an activity intent whose action is the package name plus a suffix and
 * which carries a source extra. onUnbind drops the foreground state and removes the notification,
 * so the expected order is start, then bind, then unbind. The binder has no methods and exists
 * only so that clients can bind.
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
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.torvitra.chatlib.R
import com.torvitra.chatlib.utils.logD

class ChatNotificationService : Service() {

    companion object {
        /**
         * Every startForeground call uses this same ID, so a repeated start replaces the shown
         * notification instead of adding a second one.
         */
        const val FOREGROUND_ID: Int = 10005

        const val NOTIFICATION_CHANNEL_NAME: String = "TorviTraChatChannel"
        const val NOTIFICATION_CHANNEL_ID: String = "TorviTraChatChannelId"

        const val NOTIFICATION_CHANNEL_SOURCE_KEY: String = "from"
        const val NOTIFICATION_CHANNEL_SOURCE_VALUE: String = "ChatServiceNotification"

        private const val TAG: String = "ChatNotificationService"
        const val PENDING_INTENT_REQUEST_CODE_OPEN_CHAT_ROOM: Int = 10006
        const val OPEN_CHAT_ROOM_ACTION_SUFFIX: String = ".YllChatRoom"
    }

    private var notificationChannel: NotificationChannel? = null
    private var notificationManager: NotificationManager? = null


    private fun startForegroundChatService() {
        try {
            // Notification channels exist only from Android O. Creating a channel whose ID already
            // exists does not change its importance or sound settings, so edits here do not reach
            // installs that already have the channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannel = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW
                )
                notificationChannel?.enableLights(false)
                notificationChannel?.setShowBadge(false)
                notificationChannel?.vibrationPattern = null
                notificationChannel?.setSound(null, null)
                notificationChannel?.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                notificationChannel?.let { channel ->
                    notificationManager?.createNotificationChannel(channel)
                }
            }

            // For package com.example.app the action becomes com.example.app.YllChatRoom. A tap
            // resolves only if some activity declares an intent filter for that action.
            val roomAction =
                packageName + OPEN_CHAT_ROOM_ACTION_SUFFIX
            val text =
                getString(R.string.yll_game_chat_room_notifycation_text)
            // The host app's own icon is used as the notification's small icon.
            val applicationInfo =
                packageManager.getPackageInfo(
                    packageName,
                    0
                ).applicationInfo!!
            val icon = applicationInfo.icon
            packageManager.getApplicationLabel(applicationInfo)

            val roomIntent = Intent()
            roomIntent.action = roomAction
            roomIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            roomIntent.putExtra(
                NOTIFICATION_CHANNEL_SOURCE_KEY,
                NOTIFICATION_CHANNEL_SOURCE_VALUE
            )
            // Android S and later require FLAG_IMMUTABLE on PendingIntents. With the fixed request
            // code, FLAG_UPDATE_CURRENT makes a repeated start reuse one PendingIntent and refresh
            // its extras.
            val roomPendingIntent = PendingIntent.getActivity(
                applicationContext,
                PENDING_INTENT_REQUEST_CODE_OPEN_CHAT_ROOM,
                roomIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // On S and later the platform builder is used, because FOREGROUND_SERVICE_IMMEDIATE
            // shows the notification at once instead of letting the system defer it.
            val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Notification.Builder(applicationContext, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(icon)
                    .setContentText(text)
                    .setStyle(Notification.BigTextStyle().bigText(text))
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                    .setOngoing(false)
                    .setSound(null)
                    .setVibrate(null)
                    .setAutoCancel(false)
                    .apply {
                        if (roomPendingIntent != null) {
                            setContentIntent(roomPendingIntent)
                        }
                    }
                    .build()
            } else {
                var builder = NotificationCompat.Builder(applicationContext, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(icon)
                    .setContentText(text)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setOngoing(false)
                    .setSound(null)
                    .setVibrate(null)
                    .setAutoCancel(false)
                if (roomPendingIntent != null) {
                    builder = builder.setContentIntent(roomPendingIntent)
                }
                builder.build()
            }
            // The flags are added after build(), so they apply to the notifications from both
            // builder branches.
            notification.flags =
                notification.flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_AUTO_CANCEL or Notification.FLAG_FOREGROUND_SERVICE


            // From R the service type is passed explicitly, and it must match the type declared
            // for this service in the manifest, or startForeground throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startForeground(
                    FOREGROUND_ID,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                )
            } else {
                startForeground(FOREGROUND_ID, notification)
            }

        } catch (e: Exception) {
            // Any failure, such as a missing resource or a refused foreground start, is only
            // logged, and onStartCommand still returns normally.
            e.printStackTrace()
            logD { "$TAG onStartCommand ${e.message}" }
        }
    }


    override fun onBind(intent: Intent?): IBinder {
        logD { "$TAG onBind" }
        return ChatNotificationBinder()
    }

    override fun onDestroy() {
        logD { "$TAG onDestroy" }

        super.onDestroy()
    }

    @SuppressLint("InlinedApi")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logD { "$TAG onStartCommand" }

        startForegroundChatService()

        return START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        logD { "$TAG onUnbind" }

        try {
            // Passing true also removes the notification. This call does not stop the service
            // itself.
            stopForeground(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return super.onUnbind(intent)
    }

    inner class ChatNotificationBinder : Binder() {
    }
}
