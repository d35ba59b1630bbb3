/*
 * Takes hex-encoded replies and connection-state codes from the chat socket through the AIDL
 * callback, and keeps the shared RoomConnectionState and DataManager flags up to date. A CONNECTED
 * code sends an auth request. A successful auth reply (command 1000) either logs into the room or,
 * outside a room, reports success to the link callback and starts the heartbeat. A successful
 * room-login reply (4000) also starts the heartbeat, which runs on a Timer thread and sends a 5000
 * or 2000 ping depending on room state. Disconnect codes stop the heartbeat, and a failed auth
 * tears down the services and marks the socket as actively disconnected, so every later reply is
 * ignored.
 */
package com.torvitra.chatlib.callback

import android.os.IBinder
import com.yll.chatroom.ChatAidlCallback
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.SocketConnectionState.Companion.CONNECTED
import com.torvitra.chatlib.entity.SocketConnectionState.Companion.CONNECTING
import com.torvitra.chatlib.entity.SocketConnectionState.Companion.DISCONNECTED
import com.torvitra.chatlib.entity.SocketConnectionState.Companion.INITIATIVE_DISCONNECTED
import com.torvitra.chatlib.entity.SocketConnectionState.Companion.WAITING_RECONNECT
import com.torvitra.chatlib.socket.ChatRoomMsgDispatcher
import com.torvitra.chatlib.socket.ChatWebSocket
import com.torvitra.chatlib.socket.ROOM
import com.torvitra.chatlib.socket.RoomConnectionState
import com.torvitra.chatlib.socket.RoomMessageScope
import com.torvitra.chatlib.utils.getCurrentPackageName
import com.torvitra.chatlib.utils.getSocketDescription
import com.torvitra.chatlib.utils.hex2ByteArray
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.yllApplicationContext
import com.torvitra.chatlib.utils.YGPreference
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import com.torvitra.chatproto.Client
import com.torvitra.chatproto.Common
import java.util.Timer
import java.util.TimerTask

/**
 * The only state held per instance is the heartbeat timer; all room and connection state lives in
 * the shared RoomConnectionState, DataManager and TorviTraChatSdk objects.
 */
class ChatCallback : ChatAidlCallback {
    companion object {
        private const val TAG = "ChatCallback"
        /**
         * Period between pings, 15000 ms; the first ping is sent 50 ms after the heartbeat starts.
         */
        private const val HEART_BEAT_RATE = 15 * 1000L
    }

    /**
     * The timer and its task are set and cleared together, and both are null whenever no heartbeat
     * is running.
     */
    private var mHeartTimer: Timer? = null
    private var mHeartTimerTask: TimerTask? = null

    /**
     * 系统通知指令
     */
    override fun onChatCommand(notifyCode: Int) {}

    /**
     * 推送的消息
     */
    override fun onChatMessage(message: String?) {
        // A null message parses nothing. A protobuf parse error thrown here happens before
        // parserReply's try block, so this method does not catch it.
        val response = message?.hex2ByteArray()?.let { byteArray ->
            Client.BusinessRes.parseFrom(byteArray)
        }
        response?.let { parserReply(it) }
    }

    /**
     * Every code clears isAuthedState, and only CONNECTED sends auth. WAITING_RECONNECT sets
     * mReConnect, so a later auth or login failure reports notifyReLoginState with the saved live
     * info.
     */
    override fun onConnectionChange(code: Int) {
        when (code) {
            CONNECTING -> {
                logD { "ChatCallback onConnectionChange WEBSOCKET CONNECTING reconnect:${RoomConnectionState.mReConnect} roomState:${RoomConnectionState.roomState}" }
                RoomConnectionState.isAuthedState = false
            }
            CONNECTED -> {
                logD { "ChatCallback onConnectionChange WEBSOCKET CONNECTED reconnect:${RoomConnectionState.mReConnect} roomState:${RoomConnectionState.roomState}" }
                RoomConnectionState.isAuthedState = false
                sendAuth()
            }
            DISCONNECTED -> {
                RoomConnectionState.mReConnect = false
                RoomConnectionState.isAuthedState = false
                logD { "ChatCallback onConnectionChange WEBSOCKET DISCONNECTED reconnect:${RoomConnectionState.mReConnect} roomState:${RoomConnectionState.roomState}" }
                stopRoomHeartBeat()
            }
            WAITING_RECONNECT -> {
                RoomConnectionState.mReConnect = true
                RoomConnectionState.isAuthedState = false
                logD { "ChatCallback onConnectionChange WEBSOCKET WAITING_RECONNECT reconnect:${RoomConnectionState.mReConnect} roomState:${RoomConnectionState.roomState}" }
                stopRoomHeartBeat()
            }
            INITIATIVE_DISCONNECTED -> {
                RoomConnectionState.mReConnect = false
                RoomConnectionState.isAuthedState = false
                logD { "ChatCallback onConnectionChange WEBSOCKET INITIATIVE_DISCONNECTED reconnect:${RoomConnectionState.mReConnect} roomState:${RoomConnectionState.roomState}" }
                stopRoomHeartBeat()
            }
        }
        // INITIATIVE_DISCONNECTED is kept from the app's notify callback; any other code is
        // forwarded, including codes that none of the branches above handle.
        if (INITIATIVE_DISCONNECTED != code) {
            TorviTraChatSdk.mYGChatNotifyCallback?.onConnectionChange(code)
        }
    }

    /**
     * A reply code of 1000 counts as success, and msgHead picks the command. For example, msgHead
     * 4000 with code 1000 goes to the dispatcher and starts the heartbeat. Any exception is caught
     * and only printed.
     */
    private fun parserReply(res: Client.BusinessRes) {
        try {
            RoomConnectionState.mCmd = res.msgHead
            RoomConnectionState.mReplyCode = res.code
            logD { "ChatCallback reply message code：${res.msgHead}-----response code：${res.code}" }
            logD { "ChatCallback roomState:${RoomConnectionState.roomState} WebSocketState:${ChatWebSocket.mWebSocketState.get().getSocketDescription()}" }
            // Once the socket state is 1000 (an active disconnect, also set below on auth
            // failure), every later reply is dropped here. The mCmd and mReplyCode values above
            // are still updated before this check.
            if (ChatWebSocket.mWebSocketState.get() == INITIATIVE_DISCONNECTED) {
                //主动断开后丢弃信令
                logD { "ChatCallback actively discard the signaling" }
                return
            }
            // Going by the logs, msgHead 1000 is auth, 4000 is room login, 5000 is the connection
            // heartbeat and 2000 is the room heartbeat.
            if (1000 == res.code) {
                when (res.msgHead) {
                    1000 -> {
                        RoomConnectionState.isAuthedState = true
                        logD { "ChatCallback reply authentication succeeded isAuthedState:${RoomConnectionState.isAuthedState}" }
                        // In either in-room state a successful auth logs back into the room, and
                        // that room's login reply later starts the heartbeat. For OUT_ROOM_NEW the
                        // link callback gets onSuccess once and is cleared, and the heartbeat
                        // starts right away. notifyAuth(0) is sent in every case.
                        if (RoomConnectionState.roomState == ROOM.IN_ROOM_OLD || RoomConnectionState.roomState == ROOM.IN_ROOM_NEW) {
                            //进语音房间
                            TorviTraChatSdk.login()
                        } else if (RoomConnectionState.roomState == ROOM.OUT_ROOM_NEW) {
                            TorviTraChatSdk.mygLinkCallback?.onSuccess(0)
                            TorviTraChatSdk.mygLinkCallback = null
                            startHeartBeat()
                        }
                        TorviTraChatSdk.mYGChatNotifyCallback?.notifyAuth(0)
                    }
                    4000 -> {
                        ChatRoomMsgDispatcher.parserReply(res)
                        // startHeartBeat stops any earlier timer first, so repeated login replies
                        // never stack timers.
                        startHeartBeat()
                    }
                    5000 -> {
                        logD { "ChatCallback reply connection heartbeat receipt successful" }
                    }
                    2000 -> {
                        logD { "ChatCallback reply heartbeat receipt successful" }
                    }
                    else -> {
                        // Successful replies for any other command go to the room message
                        // dispatcher.
                        ChatRoomMsgDispatcher.parserReply(res)
                    }
                }
            } else {
                when (res.msgHead) {
                    1000 -> {
                        logD { "ChatCallback receive room auth fail receipt message" }
                        if (RoomConnectionState.mReConnect && DataManager.mChatRoomLiveInfo != null) {
                            logD { "ChatCallback auth notifyReLoginState" }
                            TorviTraChatSdk.mYGChatNotifyCallback?.notifyReLoginState(
                                res.code,
                                DataManager.mChatRoomLiveInfo!!
                            )
                        }
                        if (RoomConnectionState.roomState == ROOM.OUT_ROOM_NEW) {
                            TorviTraChatSdk.mygLinkCallback?.onFail(res.code)
                            TorviTraChatSdk.mygLinkCallback = null
                        }
                        RoomConnectionState.isAuthedState = false
                        DataManager.mChatRoomLiveInfo = null
                        RoomConnectionState.mReConnect = false
                        // Setting this state makes the check at the top of parserReply drop every
                        // later reply until the state changes elsewhere.
                        ChatWebSocket.mWebSocketState.set(INITIATIVE_DISCONNECTED)
                        YGScreenVideoPlayWindow.dismiss()
                        AudioChatManager.audioChatService?.destroy(null)
                        TorviTraChatSdk.unbindChatRoomService()
                        TorviTraChatSdk.unbindChatConnectionService()
                        TorviTraChatSdk.unbindChatNotificationService()
                        TorviTraChatSdk.mYGChatNotifyCallback?.notifyAuth(res.code)
                    }
                    4000 -> {
                        logD { "ChatCallback receive room login fail receipt message" }
                        if (RoomConnectionState.mReConnect && DataManager.mChatRoomLiveInfo != null) {
                            logD { "ChatCallback receive room login fail notifyReLoginState code:${res.code} " }
                            TorviTraChatSdk.mYGChatNotifyCallback?.notifyReLoginState(
                                res.code,
                                DataManager.mChatRoomLiveInfo!!
                            )
                        }
                        DataManager.mChatRoomLiveInfo = null
                        RoomConnectionState.mReConnect = false
                        // A failed login leaves the socket and auth state alone. IN_ROOM_OLD only
                        // unbinds the room service, while IN_ROOM_NEW dismisses the video window,
                        // destroys audio and unbinds the notification service.
                        if (RoomConnectionState.roomState == ROOM.IN_ROOM_OLD) {
                            TorviTraChatSdk.unbindChatRoomService()
                        } else if (RoomConnectionState.roomState == ROOM.IN_ROOM_NEW) {
                            YGScreenVideoPlayWindow.dismiss()
                            AudioChatManager.audioChatService?.destroy(null)
                            TorviTraChatSdk.unbindChatNotificationService()
                        }
                    }
                    2000 -> {
                        logD { "ChatCallback receive room heartbeat fail receipt message" }
                    }
                    5000 -> {
                        logD { "ChatCallback reply connection heartbeat fail receipt message" }
                    }
                }
                // Every failed reply, including msgHead values not handled above, also reaches the
                // error-code handler.
                RoomMessageScope.parserErrorCode(res.msgHead, res.code)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when there is no config entity. TorviTraChatSdk.mApplication must be set, or
     * the non-null assertion throws.
     */
    private fun sendAuth() {
        DataManager.mConfigEntity?.run {
            //鉴权参数
            val deviceId: String by YGPreference(TorviTraChatSdk.mApplication!!, { "deviceId" }, "")
            val auth = Client.Auth.newBuilder()
                .setUid(this.userId)
                .setToken(this.token)
                .setDeviceType(2)
                .setDeviceNo(deviceId)
                .setLanguage(this.language)
                .setGameAppId(this.gameAppId)
                .apply {
                    // The area id is sent only when the config has one.
                    this@run.areaId?.let {
                        this@apply.setAreaId(it.toInt())
                    }
                }.setPackageName(yllApplicationContext.getCurrentPackageName()).build()
            // Sent under command 1000, which the auth branch of parserReply handles.
            ChatWebSocket.sendBuffer(
                1000,
                auth.toByteString()
            )
            logD { "ChatCallback sendAuth configEntity:${this.toString()} roomState${RoomConnectionState.connectionState}" }
        }
    }

    // The timer thread, the socket's threads and the main thread start and stop the heartbeat, so
    // both hold this callback's lock while they touch the timer fields.
    @Synchronized
    private fun startHeartBeat() {
        // Clearing the previous timer first keeps at most one heartbeat running.
        stopRoomHeartBeatInternal()
        logD { "ChatCallback start send heartbeat" }
        mHeartTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // Once the activity list is empty, the task stops its own timer from the timer
                // thread instead of sending a ping.
                if (TorviTraChatSdk.mActivityList.size == 0) {
                    logD { "ChatCallback Found a page destroyed when preparing to send a heartbeat" }
                    stopRoomHeartBeat()
                } else {
                    logD { "ChatCallback send heartbeat" }
                    sendHeartBeat()
                }
            }
        }
        mHeartTimerTask = task
        // With a period, Timer.schedule runs at a fixed delay, so a late run pushes back the later
        // ones rather than bunching them up.
        mHeartTimer?.schedule(task, 50L, HEART_BEAT_RATE)
    }

    /**
     * Takes no lock itself; the lock is taken inside stopRoomHeartBeatInternal.
     */
    private fun stopRoomHeartBeat() {
        logD { "ChatCallback stop heartbeat" }
        stopRoomHeartBeatInternal()
    }

    @Synchronized
    private fun stopRoomHeartBeatInternal() {
        // Cancels the task, purges cancelled tasks from the timer queue, then ends the timer
        // thread. Nulling both fields lets the next start build fresh ones.
        mHeartTimerTask?.cancel()
        mHeartTimer?.purge()
        mHeartTimer?.cancel()
        mHeartTimer = null
        mHeartTimerTask = null
    }

    /**
     * Builds one ping from the shared config and does nothing if the config is null. The language
     * goes into the region field.
     */
    fun sendHeartBeat() {
        if (RoomConnectionState.roomState == ROOM.OUT_ROOM_NEW) {
            // Outside a room the shared config's roomId is overwritten with 0 before the ping is
            // built. This change persists for every other reader of the config.
            DataManager.mConfigEntity?.roomId = 0L
        }
        DataManager.mConfigEntity?.run {
            val ping = Common.Ping.newBuilder()
                .setUserId(this.userId)
                .setRoomId(this.roomId)
                .setRegion(this.language)
                .build()
            logD { "ChatCallback sendHeartBeat userId:${this.userId} roomId:${this.roomId} language：" +
                    "${this.language} roomState:${RoomConnectionState.roomState}" }
            // Outside a room the ping goes as 5000 (connection heartbeat), and otherwise as 2000
            // (room heartbeat), matching the reply branches above.
            if (RoomConnectionState.roomState == ROOM.OUT_ROOM_NEW) {
                ChatWebSocket.sendBuffer(
                    5000,
                    ping.toByteString()
                )
            } else {
                ChatWebSocket.sendBuffer(
                    2000,
                    ping.toByteString()
                )
            }
        }
    }

    override fun asBinder(): IBinder? = null
}
