/*
 * Acts as the single entry point of a chat-room SDK. It keeps the Application, the host URL, the
 * caller's callbacks and a map of pending callbacks keyed by command number. Each request method
 * stores its callback in mYGChatCallbackList under a number and sends a protobuf request with that
 * same number through ChatWebSocket.sendBuffer. There are two ways to join a room: loginRoom
 * leaves the current room and then runs ChatRoomService, while loginRoomV2 first links
 * ChatConnectionService when no connection is started, then leaves and joins over it. The
 * start*Service methods start and bind the services, and the unbind* methods undo that and reset
 * RoomConnectionState and the socket state; mApplication must be set first, or those steps return
 * early.
 */
package com.torvitra.chatlib

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.audio.AudioChatQualityHandler
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.callback.YGChatNotifyCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.SocketConnectionState
import com.torvitra.chatlib.entity.YGChatActivityNoticeResEntity
import com.torvitra.chatlib.entity.YGChatBatchGiftEntity
import com.torvitra.chatlib.entity.YGChatCancelKickOutEntity
import com.torvitra.chatlib.entity.YGChatEmojiEntity
import com.torvitra.chatlib.entity.YGChatGiftWallEntity
import com.torvitra.chatlib.entity.YGChatLoadMicResEntity
import com.torvitra.chatlib.entity.YGChatLuckyEntity
import com.torvitra.chatlib.entity.YGChatMicDownEntity
import com.torvitra.chatlib.entity.YGChatMicUpEntity
import com.torvitra.chatlib.entity.YGChatRoomBanListEntity
import com.torvitra.chatlib.entity.YGChatRoomLevelEntity
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.entity.YGChatRoomManagerListEntity
import com.torvitra.chatlib.entity.YGChatRoomMemberListEntity
import com.torvitra.chatlib.entity.YGChatRoomPropRankEntity
import com.torvitra.chatlib.entity.YGChatRoomSendGiftEntity
import com.torvitra.chatlib.entity.YGChatRoomStickerEntity
import com.torvitra.chatlib.entity.YGChatRoomUserBanEntity
import com.torvitra.chatlib.entity.YGChatRoomUserBanListEntity
import com.torvitra.chatlib.entity.YGChatRoomUserListEntity
import com.torvitra.chatlib.entity.YGChatRoomUserSilenceEntity
import com.torvitra.chatlib.entity.YGChatSayMicEmojiEntity
import com.torvitra.chatlib.entity.YGChatSendImageEntity
import com.torvitra.chatlib.entity.YGChatSendMessageEntity
import com.torvitra.chatlib.entity.YGChatSubscribeResEntity
import com.torvitra.chatlib.entity.YGChatUserKickOutListEntity
import com.torvitra.chatlib.entity.YGChatUserSilenceListEntity
import com.torvitra.chatlib.entity.YGRoomPropRankTotalEntity
import com.torvitra.chatlib.entity.common.YGChatAtUserEntity
import com.torvitra.chatlib.entity.common.YGChatChangeMicEntity
import com.torvitra.chatlib.entity.common.YGChatRoomInfoEntity
import com.torvitra.chatlib.music.player.MusicController
import com.torvitra.chatlib.permissions.PermissionUtils
import com.torvitra.chatlib.services.ChatConnectionService
import com.torvitra.chatlib.services.ChatNotificationService
import com.torvitra.chatlib.services.ChatRoomNotificationServiceConnection
import com.torvitra.chatlib.services.ChatRoomService
import com.torvitra.chatlib.services.ChatSocketServiceConnection
import com.torvitra.chatlib.socket.ChatWebSocket
import com.torvitra.chatlib.socket.Connection
import com.torvitra.chatlib.socket.ROOM
import com.torvitra.chatlib.socket.RoomConnectionState
import com.torvitra.chatlib.socket.case_.removeSocketTimeOut
import com.torvitra.chatlib.socket.case_.socketTimeOut
import com.torvitra.chatlib.ui.dialog.MusicPlayerDialog
import com.torvitra.chatlib.utils.AppUtils
import com.torvitra.chatlib.utils.ThreadHandlerUtil
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.postToMainThread
import com.torvitra.chatlib.view.IChatCallback
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import com.torvitra.chatlib.view.YllEmoji
import com.torvitra.chatproto.Client
import com.torvitra.chatproto.User

import java.util.LinkedList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The object keeps an Application, a MusicPlayerDialog and a list of Activities in static fields,
 * which is the case this lint suppression covers.
 */
@SuppressLint("StaticFieldLeak")
object TorviTraChatSdk {
    private const val TAG = "TorviTraChatSdk"
    fun getSDKVersionName(): String {
        return "1.0.6.0.1103"
    }

    /**
     * Bound to the main looper. roomPlayLive, clearInputText and showMusicPlayerDialog post their
     * runnables through it, so they return before the UI work runs.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Only link assigns this. When the connection service is already running, link answers it at
     * once with 0; otherwise link returns without calling it and leaves it stored here.
     */
    internal var mygLinkCallback: YGChatCallback<Int>? = null
    /**
     * Set by link, loginRoomInternal and loginRoomV2, and cleared by linkOut. jumpRoom fails with
     * -1 while it is null, and login uses it to report a failed re-login send.
     */
    internal var mYGChatNotifyCallback: YGChatNotifyCallback? = null
    /**
     * logoutRoom and logoutRoomV2 dismiss it inside a try block and then null it; if dismiss
     * throws, the reference is kept.
     */
    internal var musicPlayerDialog: MusicPlayerDialog? = null


    /**
     * Marked volatile so every thread reads the last value written. muteAllRemoteAudio(mute) sets
     * it and both logout methods reset it to false; muteRemoteAudio reads it to apply mute-all
     * again after a single user is unmuted.
     */
    @Volatile
    internal var muteAllRemoteAudio: Boolean = false


    /**
     * Each intent is stored when its service is started, so the matching unbind method can call
     * stopService with the same intent; an intent stays null until its start method has run.
     */
    private var chatConnectionServiceIntent: Intent? = null
    private var chatNotificationServiceIntent: Intent? = null
    private var chatRoomServiceIntent: Intent? = null
    /**
     * The room service and the connection service each have their own connection object, so each
     * isBound flag follows only its own binding and unbinding one service leaves the other's flag
     * unchanged.
     */
    private val mChatRoomServiceConnection = ChatSocketServiceConnection()
    private val mConnectionServiceConnection = ChatSocketServiceConnection()
    private val mNotificationServiceConnection = ChatRoomNotificationServiceConnection()

    /**
     * While this is null, link stores the URL, the callbacks and the user info and then returns
     * without starting anything; the start methods return at once; and both logout methods take
     * their "application is null" branch and report success.
     */
    internal var mApplication: Application? = null

    /**
     * Holds the last URL given to link, loginRoomInternal or loginRoomV2; an empty URL never
     * reaches it, because link rejects that first.
     */
    internal var mWssHostUrl: String = ""

    /**
     * One slot per command number, so a second request with the same number replaces the first
     * callback before its reply. Some methods share a slot: sayLuckyNumber and sayLuckyDice both
     * use 4914, sendGiftToMicUser and sendGiftToRoomUser both use 4067, and micUp and micUpV2 both
     * use 4005. Entries are stored as YGChatCallback<*>, so the result type an entry expects
     * follows only from the method that registered it.
     */
    internal var mYGChatCallbackList: MutableMap<Int, YGChatCallback<*>> =
        mutableMapOf()

    internal var mActivityList: LinkedList<Activity> = LinkedList()


    /**
     * 连接chatConnectionService 此时还未登录用户
     * @param webSocketUrl 房间websocket地址
     * @param configEntity 登录用户信息
     * @param notifyCallback 监听 包含state 服务连接状态
     * @param linkCallback 连接结果回调
     */
    fun link(
        webSocketUrl: String,
        configEntity: DataManager.ConfigEntity,
        notifyCallback: YGChatNotifyCallback,
        linkCallback: YGChatCallback<Int>
    ) {
        logD {
            "调用link接口 connection= ${RoomConnectionState.connectionState} " +
                    "socketState= ${ChatWebSocket.mWebSocketState.get()}"
        }
        // An empty URL fails with -1 before any field is written, so the earlier callbacks, URL
        // and user info stay in place.
        if (TextUtils.isEmpty(webSocketUrl)) {
            linkCallback.onFail(-1)
            return
        }
        mWssHostUrl = webSocketUrl
        this.mYGChatNotifyCallback = notifyCallback
        this.mygLinkCallback = linkCallback
        // The user info is stored before any service is touched, so it is already in DataManager
        // when the connection service is started below.
        DataManager.putUserInfo(configEntity)
        // Link moves onto ChatConnectionService, so any running ChatRoomService from a V1 login is
        // unbound first. That step resets connectionState to NOT_STARTED and roomState to
        // OUT_ROOM_OLD, and it does nothing when the room service is not running.
        unbindChatRoomService()
        // The local copy shadows the property. With no Application, link stops here and
        // linkCallback is never called.
        val mApplication = mApplication ?: return
        val isServiceRunning = mApplication.isServiceRunning<ChatConnectionService>()

        // A fresh start sets roomState to OUT_ROOM_NEW and leaves linkCallback waiting in
        // mygLinkCallback. When the service is already running, the start and bind are repeated
        // and success with 0 is reported at once.
        if (!isServiceRunning) {
            RoomConnectionState.roomState = ROOM.OUT_ROOM_NEW
            startChatConnectionService()
            logD {
                "link start webSocketUrl =${webSocketUrl},userId =${configEntity.userId},linkCallback =$linkCallback "
            }
        } else {
            logD {
                "link running webSocketUrl =${webSocketUrl},userId =${configEntity.userId},linkCallback =$linkCallback "
            }
            // Starting again rebinds the running service and replaces the stored intent and the
            // isBound value with the new bindService result.
            startChatConnectionService()
            linkCallback.onSuccess(0)
        }
    }


    /**
     * 登出登录相关信息
     */
    fun linkOut() {
        logD {
            "link out connection= ${RoomConnectionState.connectionState} " +
                    "socketState= ${ChatWebSocket.mWebSocketState.get()}"
        }

        // The notify callback is cleared before the services go down. mygLinkCallback and the
        // entries in mYGChatCallbackList are left as they are.
        mYGChatNotifyCallback = null
        unbindChatRoomService()
        unbindChatConnectionService()
        unbindChatNotificationService()
        // With no config, a later call to login returns without sending anything until link or a
        // login method stores user info again.
        DataManager.mConfigEntity = null
    }

    /**
     * 先退出当前房间再登录房间
     * @param webSocketUrl 房间websocket地址
     * @param configEntity 登录用户信息
     * @param callback 监听 包含state 服务连接状态
     * @param ygChatCallback 登录监听 YGChatRoomLiveInfoEntity为登录信息
     */
    fun loginRoom(
        webSocketUrl: String,
        configEntity: DataManager.ConfigEntity,
        callback: YGChatNotifyCallback,
        ygChatCallback: YGChatCallback<YGChatRoomLiveInfoEntity>
    ) {
        logD { "loginRoom" }
        // The URL is logged only when it contains one of these three substrings; the log call runs
        // on an IO coroutine in GlobalScope, so it does not block the caller.
        if (webSocketUrl.contains("dev") || webSocketUrl.contains("test") || webSocketUrl.contains("pre")) {
            GlobalScope.launch(Dispatchers.IO) {
                logD {
                    "loginRoom wss =$webSocketUrl"
                }
            }
        }
        // Reset here and again in loginRoomV2, so both logins start from the same values.
        RoomConnectionState.mCmd = 0
        RoomConnectionState.mReplyCode = 1000
        // Any room already joined is left first; the V1 room is joined only after that succeeds.
        TorviTraChatSdk.logoutRoom(LoginRoomCallback(webSocketUrl, configEntity, ygChatCallback, callback))


    }

    /**
     * Runs after the logout step. It drops the connection and notification services, sets
     * roomState to IN_ROOM_OLD and starts ChatRoomService. The caller's callback is wrapped and
     * registered under 4000, replacing any entry stored there.
     */
    internal fun loginRoomInternal(
        wss: String,
        configEntity: DataManager.ConfigEntity,
        ygChatCallback: YGChatCallback<YGChatRoomLiveInfoEntity>,
        chatCallback: YGChatNotifyCallback?,
    ) {
        // A null notify callback is accepted here and replaces the stored one; jumpRoom then fails
        // with -1 until a link or login sets one again.
        mYGChatNotifyCallback = chatCallback
        mWssHostUrl = wss

        DataManager.putUserInfo(configEntity)

        logD {
            "loginRoom nowUrl=$wss userId=${configEntity.userId} roomId=${configEntity.roomId}"
        }
        logD {
            "connection= ${RoomConnectionState.connectionState} " +
                    "socketState= ${ChatWebSocket.mWebSocketState.get()}"
        }
        // The quality handler is started for this room, and the next call to logoutRoom or
        // logoutRoomV2 destroys it.
        AudioChatQualityHandler.startHandler()
        // The V1 room runs on its own service, so the connection and notification services are
        // torn down first. Both unbinds write OUT_ROOM_NEW when their service runs, which is why
        // IN_ROOM_OLD is set only after them; set earlier, it would be overwritten.
        unbindChatConnectionService()
        unbindChatNotificationService()
        RoomConnectionState.roomState = ROOM.IN_ROOM_OLD
        // Applies the current configuration to the Application and to the top Activity before the
        // room service starts.
        setLanguage()
        mYGChatCallbackList[4000] = LoginRoomInternalCallback(ygChatCallback)
        // The 4000 entry is registered above before the service is started, so it is in place
        // before anything the service does.
        startChatRoomService()
    }

    /**
     * Clears screen time and the reconnect flag, closes the video window, music player, audio
     * service, emoji and quality handler, drops queued async tasks and the mic user list, and
     * registers 4001. Only then does it decide whether to wait for a server reply. Every branch
     * ends in onSuccess; this method never calls onFail.
     */
    fun logoutRoom(ygChatCallback: YGChatCallback<Unit>) {
        logD {
            "logoutRoom  connection= ${RoomConnectionState.connectionState} " +
                    "socketState= ${ChatWebSocket.mWebSocketState.get()}"
        }

        DataManager.startScreenTime = 0L
        RoomConnectionState.mReConnect = false
        YGScreenVideoPlayWindow.dismiss()
        MusicController.destroyPlayer()
        AudioChatManager.audioChatService?.destroy(null)
        muteAllRemoteAudio = false
        // Registered before any send, so a reply to 4001 finds this callback. The branches that
        // answer directly leave the entry in the map.
        mYGChatCallbackList[4001] = ygChatCallback
        YllEmoji.destroy()
        AudioChatQualityHandler.destroy()
        ThreadHandlerUtil.removeAllAsyncHandlerTask()
        // micUserList is emptied here, so muteLocalMic(false) returns -1 until the list is filled
        // again for the next room.
        DataManager.micUserList.clear()
        try {
            musicPlayerDialog?.dismiss()
            musicPlayerDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs before a 4001 time-out may be armed below, so the new time-out is the one left in
        // place.
        removeSocketTimeOut()
        val applicationContext = mApplication
        if (applicationContext != null) {
            // Whether a request is needed depends only on ActivityManager reporting
            // ChatRoomService as running, not on the bound flag.
            val isServiceRunning = applicationContext.isServiceRunning<ChatRoomService>()
            if (!isServiceRunning) {
                logD {
                    "ChatRoomService 停止了  走回调在走回调"
                }
                // roomState stays IN_ROOM_OLD while a 4001 is pending, so that its reply or time-out
                // unbinds ChatRoomService (which sets OUT_ROOM_OLD); here there is none to unbind.
                RoomConnectionState.roomState = ROOM.OUT_ROOM_OLD
                ygChatCallback.onSuccess(Unit)
            } else {
                logD {
                    "ChatRoomService 停止了  需要发送网络请求退房"
                }
                val logOutReq = Client.LogOutReq.newBuilder().build()
                // The time-out is armed only when the request actually went out; from then on, the
                // reply or the time-out ends the logout, not this method.
                if (ChatWebSocket.sendBuffer(4001, logOutReq.toByteString())) {
                    socketTimeOut(4001, 100L)
                } else {
                    logD {
                        "logoutRoom send fail"
                    }
                    // A failed send gets no reply, so the room service is unbound here and success
                    // is reported directly.
                    unbindChatRoomService()
                    ygChatCallback.onSuccess(Unit)
                    // The room info is cleared after the callback runs, so code inside onSuccess
                    // still sees the old room through getCurrentChatRoomInfoV2. The branch where
                    // the service is not running does not clear it.
                    DataManager.mChatRoomLiveInfo = null
                }
            }
        } else {
            logD {
                "logoutRoom application is null"
            }
            // With no Application, unbindChatRoomService does nothing, because it checks
            // mApplication itself; only the callback and the room info are handled.
            unbindChatRoomService()
            ygChatCallback.onSuccess(Unit)
            DataManager.mChatRoomLiveInfo = null
        }
    }

    /**
     * Stores the URL and notify callback, registers 4000, stores the user info and resets mCmd and
     * mReplyCode. Then it either links first or goes straight to leaving the current room and
     * joining, depending on connectionState.
     */
    fun loginRoomV2(
        webSocketUrl: String,
        configEntity: DataManager.ConfigEntity,
        notifyCallback: YGChatNotifyCallback,
        ygChatCallback: YGChatCallback<YGChatRoomLiveInfoEntity>
    ) {
        mWssHostUrl = webSocketUrl
        mYGChatNotifyCallback = notifyCallback
        // LoginInternalCallback later replaces this entry with a wrapper around the same callback.
        mYGChatCallbackList[4000] = ygChatCallback
        // The copy is taken before the user info is stored. Writes of roomId = 0 on
        // DataManager.mConfigEntity, made by logoutRoomV2 and unbindChatNotificationService,
        // therefore cannot reach the config used to join.
        val config = configEntity.copy()
        logD {
            "loginRoom userId=${configEntity.userId} roomId=${configEntity.roomId}"
        }

        logD { "loginRoom putConfig" }
        logD { "loginRoom loginInternal" }
        DataManager.putUserInfo(configEntity)
        RoomConnectionState.mCmd = 0
        RoomConnectionState.mReplyCode = 1000
        // NOT_STARTED is the state that both unbindChatConnectionService and unbindChatRoomService
        // leave behind. In that case link runs first and its callback carries on to the join;
        // otherwise the existing connection is reused.
        if (RoomConnectionState.connectionState == Connection.NOT_STARTED) {
            link(webSocketUrl, configEntity, notifyCallback, LoginRoomV2Callback(config, ygChatCallback))
        } else {
            loginInternal(config, ygChatCallback)
        }

    }

    internal fun loginInternal(
        configEntity: DataManager.ConfigEntity,
        ygChatCallback: YGChatCallback<YGChatRoomLiveInfoEntity>
    ) {
        // The V2 room is joined on the linked connection socket once the current room is left.
        logoutRoomV2(LoginInternalCallback(configEntity, ygChatCallback))
    }

    /**
     * Works like logoutRoom but for the V2 connection. It also unbinds the notification service,
     * checks ChatConnectionService instead of ChatRoomService, leaves mReConnect alone except
     * through that unbind, and never unbinds the connection service, so the link survives a room
     * change. It answers onSuccess on every branch, never onFail.
     */
    fun logoutRoomV2(ygChatCallback: YGChatCallback<Unit>) {
        logD {
            "logoutRoomV2 connection= ${RoomConnectionState.connectionState} " +
                    "socketState= ${ChatWebSocket.mWebSocketState.get()}"
        }

        DataManager.startScreenTime = 0L
        YGScreenVideoPlayWindow.dismiss()
        MusicController.destroyPlayer()
        AudioChatManager.audioChatService?.destroy(null)
        mYGChatCallbackList[4001] = ygChatCallback
        muteAllRemoteAudio = false
        YllEmoji.destroy()
        AudioChatQualityHandler.destroy()
        ThreadHandlerUtil.removeAllAsyncHandlerTask()
        try {
            musicPlayerDialog?.dismiss()
            musicPlayerDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        removeSocketTimeOut()
        val applicationContext = mApplication
        // When the notification service is running, this unbind also sets roomId to 0, mReConnect
        // to false and roomState to OUT_ROOM_NEW.
        unbindChatNotificationService()
        DataManager.micUserList.clear()


        if (applicationContext != null) {
            val isServiceRunning = applicationContext.isServiceRunning<ChatConnectionService>()
            if (!isServiceRunning) {
                logD {
                    "ChatConnectionService 停止了  走回调在走回调"
                }
                // Every branch that finishes here without waiting for a reply sets roomId to 0,
                // the same value the notification unbind writes.
                DataManager.mConfigEntity?.roomId = 0L
                ygChatCallback.onSuccess(Unit)
            } else {
                logD {
                    "ChatConnectionService 需要发送房间退出请求"
                }
                val logOutReq = Client.LogOutReq.newBuilder().build()
                // As in logoutRoom, a 4001 time-out is armed only after a successful send.
                if (ChatWebSocket.sendBuffer(4001, logOutReq.toByteString())) {
                    socketTimeOut(4001, 100L)
                } else {
                    logD {
                        "logoutRoomV2 send fail"
                    }
                    // On a failed send, only the room data is cleared; the connection service
                    // stays bound and can carry the next join.
                    DataManager.mConfigEntity?.roomId = 0L
                    ygChatCallback.onSuccess(Unit)
                    DataManager.mChatRoomLiveInfo = null
                }
            }
        } else {
            logD {
                "logoutRoomV2 application is null"
            }
            DataManager.mConfigEntity?.roomId = 0L
            ygChatCallback.onSuccess(Unit)
            DataManager.mChatRoomLiveInfo = null
        }
    }


    fun loadMicList(
        userId: Long,
        roomId: Long,
        ygChatCallback: YGChatCallback<YGChatLoadMicResEntity>
    ) {
        logD { "loadMicList userId=$userId roomId=$roomId" }
        // In this and the request methods below, the callback is registered before the send, and
        // the Boolean from sendBuffer is not checked. When the send fails, the entry stays in the
        // map until the same command is registered again.
        mYGChatCallbackList[4912] = ygChatCallback
        val loadMicListReq =
            Client.LoadMicListReq.newBuilder().setUserId(userId).setRoomId(roomId).build()
        ChatWebSocket.sendBuffer(4912, loadMicListReq.toByteString())

    }

    fun loadRoomUserList(
        userId: Long = 0L,
        priority: Long,
        keyword: String,
        ygChatCallback: YGChatCallback<YGChatRoomUserListEntity>
    ) {
        // userId defaults to 0L and is sent as given when the caller leaves it out; priority and
        // keyword go into the request unchanged.
        mYGChatCallbackList[4003] = ygChatCallback
        val loadUserListReq = Client.LoadUserListReq.newBuilder()
            .setUserId(userId)
            .setPriority(priority)
            .setKeyword(keyword)
            .build()
        ChatWebSocket.sendBuffer(4003, loadUserListReq.toByteString())
    }

    fun refreshRoomUserList(ygChatCallback: YGChatCallback<YGChatRoomUserListEntity>) {
        // Refresh has its own slot, 4004, separate from 4003 for the load, so a load and a refresh
        // can be pending at the same time with different callbacks.
        mYGChatCallbackList[4004] = ygChatCallback
        ChatWebSocket.sendBuffer(4004, Client.RefreshUserListReq.newBuilder().build().toByteString())
    }

    fun micUp(
        operatorId: Long = 0L,
        micOrder: Int,
        ygChatCallback: YGChatCallback<Int>
    ) {
        logD { "micUp" }
        // micUpVersion is one global flag shared with micUpV2, so it describes whichever of the
        // two ran last, just like the shared 4005 slot.
        DataManager.micUpVersion = DataManager.MIC_UP_VERSION_1
        mYGChatCallbackList[4005] = ygChatCallback
        // The V1 call always sends payAmount 0 and payNum 0.
        val micUpReq = Client.MicUpReq.newBuilder().setOperatorId(operatorId)
            .setMicOrder(micOrder).setPayAmount(0).setPayNum(0).build()
        ChatWebSocket.sendBuffer(4005, micUpReq.toByteString())
    }

    fun micUpV2(
        operatorId: Long = 0L,
        micOrder: Int,
        payAmount: Int,
        payNum: Int,
        ygChatCallback: YGChatCallback<YGChatMicUpEntity>
    ) {
        // The version is set before the callback is registered and the request sent, so it already
        // reads VERSION_2 when the request goes out.
        DataManager.micUpVersion = DataManager.MIC_UP_VERSION_2
        logD {
            "micUpV2 operatorId=$operatorId micOrder=${micOrder} payAmount:$payAmount,payNum:$payNum"
        }
        mYGChatCallbackList[4005] = ygChatCallback
        val micUpReq = Client.MicUpReq.newBuilder().setOperatorId(operatorId)
            .setMicOrder(micOrder).setPayAmount(payAmount).setPayNum(payNum).build()
        ChatWebSocket.sendBuffer(4005, micUpReq.toByteString())
    }

    fun micDown(ygChatCallback: YGChatCallback<Unit>) {
        // micDownVersion tells micDown and micDownV2 apart, because both share slot 4009; the last
        // call decides both the flag and the callback.
        DataManager.micDownVersion = DataManager.MIC_DOWN_VERSION_1
        mYGChatCallbackList[4009] = ygChatCallback
        val config = DataManager.mConfigEntity
        // When the current user is the one sharing the screen, sharing stops first. For example,
        // userId 7 with mLiveUserId 7 stops capture and sends 4904 before 4009. roomCloseLive gets
        // null here, so any earlier 4904 callback is kept.
        if (config != null && config.userId == DataManager.mLiveUserId) {
            roomCloseLive(null)
        }
        ChatWebSocket.sendBuffer(4009, Client.MicDownReq.newBuilder().build().toByteString())
    }

    fun micDownV2(ygChatCallback: YGChatCallback<YGChatMicDownEntity>) {
        DataManager.micDownVersion = DataManager.MIC_DOWN_VERSION_2
        // Same steps as micDown except for the version flag and the result type the callback
        // expects.
        mYGChatCallbackList[4009] = ygChatCallback
        val config = DataManager.mConfigEntity
        if (config != null && config.userId == DataManager.mLiveUserId) {
            roomCloseLive(null)
        }
        ChatWebSocket.sendBuffer(4009, Client.MicDownReq.newBuilder().build().toByteString())
    }

    fun inviteMic(
        inviteeId: Long,
        ygChatCallback: YGChatCallback<Long>
    ) {
        mYGChatCallbackList[4007] = ygChatCallback
        // Only the invitee id goes into the request; the callback expects a Long result.
        val inviteMicReq = Client.InviteMicReq.newBuilder().setInvitee(inviteeId).build()
        ChatWebSocket.sendBuffer(4007, inviteMicReq.toByteString())
    }

    fun kickMic(
        userId: Long,
        micOrder: Int,
        ygChatCallback: YGChatCallback<Int>
    ) {
        mYGChatCallbackList[4011] = ygChatCallback
        // Both the target user and the mic order are sent, so the request names the seat as well
        // as the user.
        val kickMicReq = Client.KickMicReq.newBuilder().setUserId(userId).setMicOrder(micOrder).build()
        ChatWebSocket.sendBuffer(4011, kickMicReq.toByteString())
    }

    fun changeMic(
        oldMicOrder: Int,
        newMicOrder: Int,
        ygChatCallback: YGChatCallback<YGChatChangeMicEntity>
    ) {
        mYGChatCallbackList[4013] = ygChatCallback
        // Both orders are sent as given; nothing here checks whether they differ or are in range.
        val micChangeReq =
            Client.MicChangeReq.newBuilder().setOldMicOrder(oldMicOrder).setNewMicOrder(newMicOrder)
                .build()
        ChatWebSocket.sendBuffer(4013, micChangeReq.toByteString())
    }

    fun micLock(micOrder: Int, ygChatCallback: YGChatCallback<Int>) {
        // Lock and unlock use different slots, 4015 and 4017, so a lock and an unlock can be
        // pending at the same time.
        mYGChatCallbackList[4015] = ygChatCallback
        val lockReq = Client.MicLockReq.newBuilder().setMicOrder(micOrder).build()
        ChatWebSocket.sendBuffer(4015, lockReq.toByteString())
    }

    fun micUnLock(micOrder: Int, ygChatCallback: YGChatCallback<Int>) {
        mYGChatCallbackList[4017] = ygChatCallback
        val micUnLockReq = Client.MicUnLockReq.newBuilder().setMicOrder(micOrder).build()
        ChatWebSocket.sendBuffer(4017, micUnLockReq.toByteString())
    }

    fun roomManagerDown(
        userId: Long,
        ygChatCallback: YGChatCallback<Long>
    ) {
        logD { "roomManagerDown userId=$userId" }
        // Manager removal uses 4031 and member promotion uses 4035; each keeps its own pending
        // callback.
        mYGChatCallbackList[4031] = ygChatCallback
        val managerDownReq = Client.RoomManagerDownReq.newBuilder().setUserId(userId).build()
        ChatWebSocket.sendBuffer(4031, managerDownReq.toByteString())

    }

    fun roomManagerList(ygChatCallback: YGChatCallback<YGChatRoomManagerListEntity>) {
        // The V1 manager list takes no page and answers in its own entity type under 4045.
        mYGChatCallbackList[4045] = ygChatCallback
        ChatWebSocket.sendBuffer(
            4045,
            Client.RoomManagerListReq.newBuilder().build().toByteString()
        )
    }

    fun roomManagerListV2(
        page: Int,
        ygChatCallback: YGChatCallback<YGChatRoomMemberListEntity>
    ) {
        // The V2 call sends a RoomMemberListReq, not a RoomManagerListReq, with a page number, and
        // answers with a member-list entity. Its slot 4926 is separate from 4045, so both versions
        // can be pending at once.
        mYGChatCallbackList[4926] = ygChatCallback
        val managerListReq = Client.RoomMemberListReq.newBuilder().setPage(page).build()
        ChatWebSocket.sendBuffer(4926, managerListReq.toByteString())

    }

    fun roomMemberUp(
        userId: Long,
        ygChatCallback: YGChatCallback<Long>
    ) {
        logD { "roomMemberUp userId=$userId" }
        mYGChatCallbackList[4035] = ygChatCallback
        val mRoomMemberReq = Client.RoomMemberUpReq.newBuilder().setUserId(userId).build()
        ChatWebSocket.sendBuffer(4035, mRoomMemberReq.toByteString())

    }

    fun roomUserKick(
        userId: Long,
        ygChatCallback: YGChatCallback<Long>
    ) {
        // Kicks go out under 4027; the kick-out list and cancelling a kick use 4925 and 4923.
        mYGChatCallbackList[4027] = ygChatCallback
        val mRoomUserKickReq = Client.RoomUserKickReq.newBuilder().setUserId(userId).build()
        ChatWebSocket.sendBuffer(4027, mRoomUserKickReq.toByteString())

    }

    fun roomUserBan(
        targetUserId: Long,
        enable: Boolean,
        ygChatCallback: YGChatCallback<YGChatRoomUserBanEntity>
    ) {
        // The same command, 4042, carries both values of enable; the flag is sent unchanged.
        mYGChatCallbackList[4042] = ygChatCallback
        val mRoomUserBanReq =
            Client.RoomUserBanReq.newBuilder().setTargetUserId(targetUserId).setEnable(enable).build()
        ChatWebSocket.sendBuffer(4042, mRoomUserBanReq.toByteString())

    }

    fun roomUserBanList(
        page: Int,
        ygChatCallback: YGChatCallback<YGChatRoomUserBanListEntity>
    ) {
        // The V1 ban list sends RoomUserBanListReq under 4043, while the V2 call sends RoomBanReq
        // under 4924; both are paged by the caller's page number.
        mYGChatCallbackList[4043] = ygChatCallback
        val mRoomUserBanListReq = Client.RoomUserBanListReq.newBuilder().setPage(page).build()
        ChatWebSocket.sendBuffer(4043, mRoomUserBanListReq.toByteString())

    }

    fun roomUserBanListV2(
        page: Int,
        ygChatCallback: YGChatCallback<YGChatRoomBanListEntity>
    ) {
        mYGChatCallbackList[4924] = ygChatCallback
        val mRoomUserBanListReq = Client.RoomBanReq.newBuilder().setPage(page).build()
        ChatWebSocket.sendBuffer(4924, mRoomUserBanListReq.toByteString())

    }

    fun roomUserSilence(
        userId: Long,
        enable: Boolean,
        type: Int,
        ygChatCallback: YGChatCallback<YGChatRoomUserSilenceEntity>,
    ) {
        // userId, enable and type are all sent unchanged, and one command carries every
        // combination of them.
        mYGChatCallbackList[4025] = ygChatCallback
        val mRoomUserSilenceReq =
            Client.RoomUserSilenceReq.newBuilder().setUserId(userId).setEnable(enable).setType(type)
                .build()
        ChatWebSocket.sendBuffer(4025, mRoomUserSilenceReq.toByteString())

    }

    fun roomPropRank(
        rankType: Int,
        ygChatCallback: YGChatCallback<YGChatRoomPropRankEntity>,
    ) {
        // The per-type rank uses 4041, and getRoomPropRankTotal uses 4081 for the total rank with
        // the same rankType parameter.
        mYGChatCallbackList[4041] = ygChatCallback
        val roomPropRankReq = Client.RoomPropRankReq.newBuilder().setRankType(rankType).build()
        ChatWebSocket.sendBuffer(4041, roomPropRankReq.toByteString())

    }

    fun roomNextLevelConfig(ygChatCallback: YGChatCallback<YGChatRoomLevelEntity>) {
        mYGChatCallbackList[4046] = ygChatCallback
        val roomNextLevelConfigReq = Client.RoomNextLevelConfigReq.newBuilder().build()
        ChatWebSocket.sendBuffer(4046, roomNextLevelConfigReq.toByteString())

    }

    fun changeRoomName(
        name: String,
        ygChatCallback: YGChatCallback<String>
    ) {
        // Name, icon and notice changes each have their own command but all expect a String
        // result.
        mYGChatCallbackList[4037] = ygChatCallback
        val changeRoomNameReq = Client.ChangeRoomNameReq.newBuilder().setName(name).build()
        ChatWebSocket.sendBuffer(4037, changeRoomNameReq.toByteString())

    }

    fun changeRoomIcon(
        iconUrl: String,
        ygChatCallback: YGChatCallback<String>
    ) {
        mYGChatCallbackList[4038] = ygChatCallback
        val changeRoomIconReq = Client.ChangeRoomIconReq.newBuilder().setIconUrl(iconUrl).build()
        ChatWebSocket.sendBuffer(4038, changeRoomIconReq.toByteString())

    }

    fun changeRoomNotice(
        context: String,
        ygChatCallback: YGChatCallback<String>
    ) {
        mYGChatCallbackList[4029] = ygChatCallback
        // The notice text comes in through the parameter named context and is set with setContext.
        val changeRoomNoticeReq = Client.ChangeRoomNoticeReq.newBuilder().setContext(context).build()
        ChatWebSocket.sendBuffer(4029, changeRoomNoticeReq.toByteString())

    }

    fun upgradeRoomLevel(ygChatCallback: YGChatCallback<Int>) {
        // An empty request is sent; the callback expects an Int result.
        mYGChatCallbackList[4039] = ygChatCallback
        val upgradeRoomLevelReq = Client.UpgradeRoomLevelReq.newBuilder().build()
        ChatWebSocket.sendBuffer(4039, upgradeRoomLevelReq.toByteString())

    }

    fun changeRoomMicUpType(
        type: Int,
        ygChatCallback: YGChatCallback<Int>
    ) {
        mYGChatCallbackList[4040] = ygChatCallback
        // The type is sent without any check here; the server's answer decides its meaning.
        val changeRoomMicUpTypeReq = Client.ChangeRoomMicUpTypeReq.newBuilder().setType(type).build()
        ChatWebSocket.sendBuffer(4040, changeRoomMicUpTypeReq.toByteString())
    }

    fun setRoomPwd(
        pwd: String,
        ygChatCallback: YGChatCallback<Unit>
    ) {
        mYGChatCallbackList[4048] = ygChatCallback
        // The password is sent as given under 4048; unlocking and buying a password room use 4049
        // and 4050, and neither takes a password.
        val setRoomPwdReq = Client.SetRoomPwdReq.newBuilder().setPwd(pwd).build()
        ChatWebSocket.sendBuffer(4048, setRoomPwdReq.toByteString())

    }

    fun roomLockPrice(ygChatCallback: YGChatCallback<Int>) {
        // An empty request; the callback receives an Int.
        mYGChatCallbackList[4064] = ygChatCallback
        val roomLockPriceReq = Client.RoomLockPriceReq.newBuilder().build()
        ChatWebSocket.sendBuffer(4064, roomLockPriceReq.toByteString())

    }

    fun unlockRoomPwd(ygChatCallback: YGChatCallback<Unit>) {
        mYGChatCallbackList[4049] = ygChatCallback
        val unlockPwdRoomReq = Client.UnlockPwdRoomReq.newBuilder().build()
        ChatWebSocket.sendBuffer(4049, unlockPwdRoomReq.toByteString())

    }

    fun buyRoomPwd(ygChatCallback: YGChatCallback<Unit>) {
        mYGChatCallbackList[4050] = ygChatCallback
        val buyPwdRoomReq = Client.BuyPwdRoomReq.newBuilder().build()
        ChatWebSocket.sendBuffer(4050, buyPwdRoomReq.toByteString())

    }

    fun sayText(
        msg: String,
        atUserList: MutableList<YGChatAtUserEntity>?,
        ygChatCallback: YGChatCallback<YGChatSendMessageEntity>
    ) {
        mYGChatCallbackList[4053] = ygChatCallback
        // The builder is kept open so mentioned users can be added before it is built.
        val sayTextReq = Client.SayTextReq.newBuilder().setText(msg)
        // A null or empty list sends only the text. Otherwise each entry becomes one AtUser with
        // its userId and name, in list order; for example, two entries become two AtUser items.
        if (atUserList != null && atUserList.isNotEmpty()) {
            val atUserIter = atUserList.listIterator()
            val atUserListB = mutableListOf<Client.AtUser>()
            for (atUser in atUserIter) {
                val atUserB =
                    Client.AtUser.newBuilder().setUserId(atUser.userId).setName(atUser.name).build()
                atUserListB.add(atUserB)
            }
            sayTextReq.addAllAtUser(atUserListB)
        }
        ChatWebSocket.sendBuffer(4053, sayTextReq.build().toByteString())

    }

    fun saySticker(
        imageUrl: String,
        width: Int,
        height: Int,
        stickerId: Long,
        ygChatCallback: YGChatCallback<YGChatRoomStickerEntity>
    ) {
        mYGChatCallbackList[4057] = ygChatCallback
        // stickerId must fit in an Int: toInt() keeps the low 32 bits, so 4294967297L is sent as
        // 1. The width and height are sent as picture width and height.
        val sayStickerReq = Client.SayStickerReq.newBuilder().setImageUrl(imageUrl).setPicWidth(width)
            .setPicHeight(height).setStickerId(stickerId.toInt()).build()
        ChatWebSocket.sendBuffer(4057, sayStickerReq.toByteString())

    }

    fun sayYGEmoji(
        emojiId: String,
        emojiUrl: String,
        ygChatCallback: YGChatCallback<YGChatEmojiEntity>
    ) {
        mYGChatCallbackList[4065] = ygChatCallback
        // The emoji id and URL are sent as strings, and the builder is built at send time.
        val sayYgEmojiReq = Client.SayYgEmojiReq.newBuilder().setEmojiId(emojiId).setEmojiUrl(emojiUrl)
        ChatWebSocket.sendBuffer(4065, sayYgEmojiReq.build().toByteString())

    }

    fun sayMicEmoji(
        micPos: Int = 0,
        emojiId: String,
        ygChatCallback: YGChatCallback<YGChatSayMicEmojiEntity>
    ) {
        mYGChatCallbackList[4059] = ygChatCallback
        // micPos defaults to 0 when the caller leaves it out.
        val sayMicEmojiReq = Client.SayMicEmojiReq.newBuilder().setMicPos(micPos).setEmojiId(emojiId)
        ChatWebSocket.sendBuffer(4059, sayMicEmojiReq.build().toByteString())

    }

    fun sayLuckyNumber(ygChatCallback: YGChatCallback<YGChatLuckyEntity>) {
        mYGChatCallbackList[4914] = ygChatCallback
        // Lucky numbers and dice differ only in NumberType and share slot 4914, so asking for one
        // while the other is pending replaces the pending callback.
        val sayLuckyNumberReq =
            Client.SayLuckyNumberReq.newBuilder().setType(Client.NumberType.LuckyNumberType)
        ChatWebSocket.sendBuffer(4914, sayLuckyNumberReq.build().toByteString())

    }

    fun sayLuckyDice(ygChatCallback: YGChatCallback<YGChatLuckyEntity>) {
        mYGChatCallbackList[4914] = ygChatCallback
        val sayLuckyDiceReq = Client.SayLuckyNumberReq.newBuilder().setType(Client.NumberType.DiceType)
        ChatWebSocket.sendBuffer(4914, sayLuckyDiceReq.build().toByteString())

    }

    fun sayImage(imageUrl: String, ygChatCallback: YGChatCallback<YGChatSendImageEntity>) {
        mYGChatCallbackList[4908] = ygChatCallback
        // Only the image URL is sent; uploading the image is left to the caller.
        val sayImageReq = Client.SayImageReq.newBuilder().setImageUrl(imageUrl)
        ChatWebSocket.sendBuffer(4908, sayImageReq.build().toByteString())

    }

    fun sendDiamondGift(
        toId: Long,
        giftId: Long,
        number: Int,
        ygChatCallback: YGChatCallback<YGChatRoomSendGiftEntity>,
    ) {
        mYGChatCallbackList[4061] = ygChatCallback
        // A gift to a single recipient uses 4061; both batch methods below use 4067.
        val sendDiamondGiftReq =
            Client.SendDiamondGiftReq.newBuilder().setToId(toId).setGiftId(giftId)
                .setNumber(number)
        ChatWebSocket.sendBuffer(4061, sendDiamondGiftReq.build().toByteString())

    }

    fun sendGiftToMicUser(
        giftId: Long,
        number: Int,
        toIds: List<Long>,
        ygChatCallback: YGChatCallback<YGChatBatchGiftEntity>
    ) {
        mYGChatCallbackList[4067] = ygChatCallback
        // Sent to the listed mic users with domain type ON_MIC_ALL; toIds is added exactly as
        // passed.
        val sendDiamondGiftReq = Client.BatchSendDiamondGiftReq.newBuilder().setGiftId(giftId)
            .setNumber(number)
            .setGiftDomainType(Client.GIFT_DOMAIN_TYPE.GIFT_DOMAIN_TYPE_ON_MIC_ALL)
            .addAllToIds(toIds)
        ChatWebSocket.sendBuffer(4067, sendDiamondGiftReq.build().toByteString())

    }

    fun sendGiftToRoomUser(
        giftId: Long,
        number: Int,
        ygChatCallback: YGChatCallback<YGChatBatchGiftEntity>
    ) {
        mYGChatCallbackList[4067] = ygChatCallback
        // The room-wide batch sends no recipient ids, only the IN_ROOM_ALL domain type, and shares
        // slot 4067 with sendGiftToMicUser.
        val sendDiamondGiftReq = Client.BatchSendDiamondGiftReq.newBuilder().setGiftId(giftId)
            .setNumber(number)
            .setGiftDomainType(Client.GIFT_DOMAIN_TYPE.GIFT_DOMAIN_TYPE_IN_ROOM_ALL)
        ChatWebSocket.sendBuffer(4067, sendDiamondGiftReq.build().toByteString())

    }

    fun getRoomSilenceList(
        page: Int,
        ygChatCallback: YGChatCallback<YGChatUserSilenceListEntity>
    ) {
        mYGChatCallbackList[4920] = ygChatCallback
        // The page number is the only field; the result type expected is the silence-list entity.
        val sayRoomSilenceReq = Client.RoomSilenceReq.newBuilder().setPage(page)
        ChatWebSocket.sendBuffer(4920, sayRoomSilenceReq.build().toByteString())

    }

    fun getRoomKickOutList(
        page: Int,
        ygChatCallback: YGChatCallback<YGChatUserKickOutListEntity>
    ) {
        mYGChatCallbackList[4925] = ygChatCallback
        val request = Client.RoomKickOutReq.newBuilder().setPage(page)
        ChatWebSocket.sendBuffer(4925, request.build().toByteString())

    }

    fun cancelKickOutRoom(
        userId: Long,
        ygChatCallback: YGChatCallback<YGChatCancelKickOutEntity>
    ) {
        mYGChatCallbackList[4923] = ygChatCallback
        // The user whose kick-out is cancelled is identified by userId alone.
        val request = Client.CancelKickOutReq.newBuilder().setUserId(userId)
        ChatWebSocket.sendBuffer(4923, request.build().toByteString())

    }

    fun getCurrentChatRoomInfo(): YGChatRoomInfoEntity? {
        logD { "getCurrentChatRoomInfo" }
        // Returns null before any room info is stored, and again after a logout branch has cleared
        // it.
        return DataManager.mChatRoomLiveInfo?.room
    }

    fun getCurrentChatRoomInfoV2(): YGChatRoomLiveInfoEntity? {
        logD { "getCurrentChatRoomInfoV2" }
        // Returns the whole cached live info, including the room that getCurrentChatRoomInfo reads
        // from it.
        return DataManager.mChatRoomLiveInfo
    }

    internal fun roomUserExitLive() {
        // No callback is registered for 4907, so nothing in the map is answered by its reply.
        val roomUserExitLiveReq = Client.RoomUserExitLiveReq.newBuilder().build()
        ChatWebSocket.sendBuffer(4907, roomUserExitLiveReq.toByteString())
    }

    fun getGiftWall(
        userId: Long,
        ygChatCallback: YGChatCallback<YGChatGiftWallEntity>
    ) {
        mYGChatCallbackList[4919] = ygChatCallback
        // Unlike the other requests, this one is built from the User proto rather than Client.
        val request = User.GiftWallReq.newBuilder().setUserId(userId)
        ChatWebSocket.sendBuffer(4919, request.build().toByteString())
    }

    /**
     * Registers 4902 and starts screen capture on the main thread; 4902 goes out once the first
     * captured frame is published (roomOpenLiveCmdSend, called by the audio service).
     */
    fun roomOpenLive(ygChatCallback: YGChatCallback<Unit>) {
        postToMainThread(RoomOpenLiveAction(ygChatCallback))
    }

    /**
     * Sends 4902 without registering anything; the callback comes from roomOpenLive.
     */
    internal fun roomOpenLiveCmdSend() {
        logD { "roomOpenLiveCmd" }
        val roomOpenLiveReq = Client.RoomOpenLiveReq.newBuilder().build()
        ChatWebSocket.sendBuffer(4902, roomOpenLiveReq.toByteString())
    }

    fun roomPlayLive(activity: Activity, callback: YGChatCallback<Unit>?): Int {
        // Does nothing when no user is sharing. It always returns 0; on the main thread a confirm
        // dialog asks first, and the window opens with the reply to 4906.
        if (DataManager.mLiveUserId != 0L) {
            mMainHandler.post(RoomPlayLiveRunnable(activity, callback))
        }
        return 0
    }

    fun roomCloseLive(callback: YGChatCallback<Unit>?) {
        // Resetting the start time makes getLiveTime return 0 from this point on.
        DataManager.startScreenTime = 0L
        // A null callback leaves any earlier 4904 entry in the map; micDown and micDownV2 rely on
        // this when they call it with null.
        callback?.let {
            mYGChatCallbackList[4904] = it
        }
        // Capture stops before 4904 is sent, and the request is still sent when no audio service
        // exists.
        AudioChatManager.audioChatService?.stopScreenCapture()
        ChatWebSocket.sendBuffer(4904, Client.RoomCloseLiveReq.newBuilder().build().toByteString())

    }

    internal fun roomUserEnterLive(callback: YGChatCallback<Unit>?) {
        logD { "roomUserEnterLive" }
        // As with roomCloseLive, a null callback keeps any 4906 entry already stored.
        callback?.let {
            mYGChatCallbackList[4906] = it
        }
        ChatWebSocket.sendBuffer(4906, Client.RoomUserEnterLiveReq.newBuilder().build().toByteString())

    }

    fun subscribeActivity(
        id: Int,
        subscribeStatus: Int,
        ygChatCallback: YGChatCallback<YGChatSubscribeResEntity>,
    ) {
        mYGChatCallbackList[4917] = ygChatCallback
        // The id and status are sent unchanged under 4917.
        val request = Client.SubscribeReq.newBuilder().setId(id).setSubscribeStatus(subscribeStatus)
        ChatWebSocket.sendBuffer(4917, request.build().toByteString())

    }

    fun pullActivityNotice(
        subscriptionIdList: List<Int>?,
        ygChatCallback: YGChatCallback<YGChatActivityNoticeResEntity>,
    ) {
        mYGChatCallbackList[4918] = ygChatCallback
        val request = Client.ActivityNoticeReq.newBuilder()
        // With a null list, the request goes out with no activity ids, the same as with an empty
        // list.
        subscriptionIdList?.let {
            request.addAllActivityId(subscriptionIdList)
        }
        ChatWebSocket.sendBuffer(4918, request.build().toByteString())
    }

    fun getRoomPropRankTotal(
        rankType: Int,
        ygChatCallback: YGChatCallback<YGRoomPropRankTotalEntity>,
    ) {

        mYGChatCallbackList[4081] = ygChatCallback
        // The rank type is sent under 4081; the callback expects the total-rank entity.
        val request = Client.RoomPropRankTotalReq.newBuilder().setRankType(rankType)
        ChatWebSocket.sendBuffer(4081, request.build().toByteString())

    }

    fun followChatRoom(
        roleId: Long,
        areaId: Int,
        roomId: Long,
        type: Int,
        ygChatCallback: YGChatCallback<Int>
    ) {
        mYGChatCallbackList[4071] = ygChatCallback
        // Maps the caller's int to the enum: 1 becomes FOLLOW, 2 becomes UNFOLLOW, and any other
        // value, for example 0 or 3, becomes INVALID and is still sent.
        val followType = when (type) {
            1 -> {
                Client.ChatFollowRoom.ROOM_FOLLOW_TYPE.FOLLOW
            }

            2 -> {
                Client.ChatFollowRoom.ROOM_FOLLOW_TYPE.UNFOLLOW
            }

            else -> {
                Client.ChatFollowRoom.ROOM_FOLLOW_TYPE.INVALID
            }
        }
        val request = Client.ChatFollowRoom.newBuilder().setType(followType).setRoleId(roleId)
            .setAreaId(areaId).setRoomId(roomId)
        ChatWebSocket.sendBuffer(4071, request.build().toByteString())

    }

    fun setEnableSpeakerphone(enable: Boolean): Int {
        // Returns -1 when there is no audio service; otherwise it passes on the service's own
        // result.
        return AudioChatManager.audioChatService?.setEnableSpeakerphone(enable) ?: -1
    }

    fun muteLocalMic(mute: Boolean): Int {
        logD {
            "muteLocalMic mute=${mute}"
        }
        var result = -1
        // Muting always goes straight to the service, or returns -1 without one.
        if (mute) {
            return AudioChatManager.audioChatService?.muteLocalMic(true) ?: result
        }
        // Unmuting happens only when the current user's entry in micUserList is true. The key is
        // the userId as a string, so userId 12 looks up "12". A missing or false entry, or no
        // config, leaves the mic untouched and returns -1.
        val config = DataManager.mConfigEntity
        if (config != null) {
            val isOnMic = DataManager.micUserList[config.userId.toString()]
            if (isOnMic != null && isOnMic) {
                logD {
                    "恢复原来麦的状态--${isOnMic}"
                }
                val audioChatService = AudioChatManager.audioChatService
                if (audioChatService != null) {
                    result = audioChatService.muteLocalMic(false)
                }
            }
        }
        return result
    }

    /**
     * The flag is stored even when there is no audio service and -1 is returned, so
     * muteRemoteAudio still sees it later.
     */
    fun muteAllRemoteAudio(mute: Boolean): Int {
        muteAllRemoteAudio = mute
        return AudioChatManager.audioChatService?.muteAllRemoteAudio(mute) ?: -1
    }

    fun muteRemoteAudio(userId: Long, mute: Boolean): Int {
        val result = AudioChatManager.audioChatService?.muteRemoteAudio(userId, mute) ?: -1
        // While mute-all is on, unmuting one user is followed by muting everyone again. For
        // example, muteRemoteAudio(5, false) unmutes user 5 and then mute-all runs. The returned
        // value is the result of the single-user call.
        if (muteAllRemoteAudio && mute.not()) {
            muteAllRemoteAudio(true)
        }
        return result

    }

    /**
     * Unbinds the room service first, then the connection service, then the notification service;
     * each unbind acts only when its service is running.
     */
    internal fun unbindService() {
        unbindChatRoomService()
        unbindChatConnectionService()
        unbindChatNotificationService()

    }

    internal fun renewChannelKey(platform: Int) {
        // The platform is sent under 4080 with no callback registered.
        val mRenewChannelKeyReq = Client.RenewChannelKeyReq.newBuilder().setPlatform(platform).build()
        ChatWebSocket.sendBuffer(4080, mRenewChannelKeyReq.toByteString())

    }

    /**
     * list defaults to an empty ArrayList. With no top Activity, nothing is shown and no error is
     * reported.
     */
    fun showEmojiBoard(chatCallback: IChatCallback, list: List<YGChatAtUserEntity>? = ArrayList()) {
        val topActivity = getTopActivity() ?: return
        topActivity.runOnUiThread(ShowEmojiBoardRunnable(topActivity, list, chatCallback))
    }

    fun hideEmojiBoard() {
        val topActivity = getTopActivity() ?: return
        // Runs on the UI thread of the Activity on top at the time of the call.
        topActivity.runOnUiThread(HideEmojiBoardRunnable(topActivity))
    }

    fun clearInputText() {
        // No-op when no emoji board is open.
        mMainHandler.post(ClearInputTextRunnable)
    }

    /**
     * Moves from the room frontRoomId to roomId on the same socket (4047); region is also the
     * language stored for the user.
     */
    fun jumpRoom(
        roomId: Long,
        frontRoomId: Long,
        password: String,
        region: Int,
        ygChatCallback: YGChatCallback<YGChatRoomLiveInfoEntity>
    ) {
        // The config and notify-callback checks run when the posted block executes on the main
        // thread, not when jumpRoom is called, so a linkOut that runs before the block makes it
        // fail with -1.
        postToMainThread {
            logD { "jumpRoom roomId=$roomId frontRoomId=$frontRoomId region=$region" }
            if (DataManager.mConfigEntity == null || mYGChatNotifyCallback == null) {
                ygChatCallback.onFail(-1)
                return@postToMainThread
            }
            JumpRoomAction(region, ygChatCallback, roomId, frontRoomId, password)()
        }
    }

    /**
     * Builds LogInReq from the stored config and sends it under 4000 without registering a
     * callback; loginRoomInternal and loginRoomV2 register 4000. With no config, nothing is sent.
     */
    internal fun login() {
        val entity = DataManager.mConfigEntity ?: return
        val builder = Client.LogInReq.newBuilder()
        builder.setUserId(entity.userId)
        builder.setRoomId(entity.roomId)
        // The version field is always 15, whatever the config holds.
        builder.setVersion(15)
        builder.setPassword(entity.password)
        // Tells the server whether this login is a reconnect; logoutRoom and every unbind reset
        // the flag to false.
        builder.setReConnect(RoomConnectionState.mReConnect)
        builder.setRegion(entity.language)
        // The detailed log runs only in non-release builds; the shorter log below always runs.
        if (!isRelease()) {
            logD {
                "login userId=${builder.userId} roomId=${builder.roomId} reConnect=${builder.reConnect}"
            }
        }
        val isSent = ChatWebSocket.sendBuffer(4000, builder.build().toByteString())
        // A failed send is reported only on a reconnect with cached room info, through
        // notifyReLoginState(-1, info); a failed first login reports nothing here.
        if (!isSent && RoomConnectionState.mReConnect && DataManager.mChatRoomLiveInfo != null) {
            logD { "login send fail, notify relogin state" }
            mYGChatNotifyCallback?.notifyReLoginState(-1, DataManager.mChatRoomLiveInfo)
        }
        logD { "login userId=${entity.userId} roomId=${entity.roomId}" }
    }

    /**
     * 开始投屏后经过的秒数，未投屏时为0
     */
    fun getLiveTime(): Long {
        if (DataManager.startScreenTime == 0L) {
            return 0L
        }
        // Whole seconds, truncated by integer division. For example, a start at 1_000_000 ms and a
        // current time of 1_065_500 ms give 65500 / 1000 = 65.
        return (System.currentTimeMillis() - DataManager.startScreenTime) / 1000
    }

    fun goToAppSetting() {
        // Does nothing when no Activity is on top; otherwise the settings screen opens on that
        // Activity's UI thread.
        val topActivity = getTopActivity() ?: return
        topActivity.runOnUiThread {
            PermissionUtils.openAppSettings(topActivity)
        }
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it explains, asks for it
     * and returns false, and the answer arrives in the top Activity's permission result with
     * requestCode. With no top Activity it returns false without asking.
     */
    fun hasRecordAudioPermission(requestCode: Int): Boolean {
        val topActivity = getTopActivity()
        if (topActivity != null) {
            val permissions = arrayOf("android.permission.RECORD_AUDIO")
            if (PermissionUtils.hasSelfPermissions(topActivity, *permissions)) {
                logD { "hasRecordAudioPermission true" }
                return true
            }
            // The request is posted to the UI thread, and the method returns false without waiting
            // for the answer.
            topActivity.runOnUiThread(HasRecordAudioPermissionRequest(topActivity, permissions, requestCode))
        }
        return false
    }

    fun hasStoragePermission(requestCode: Int): Boolean {
        val topActivity = getTopActivity()
        if (topActivity != null) {
            // From API 33, READ_MEDIA_AUDIO is asked for, and READ_EXTERNAL_STORAGE below it. The
            // true and false results work as in hasRecordAudioPermission.
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf("android.permission.READ_MEDIA_AUDIO")
            } else {
                arrayOf("android.permission.READ_EXTERNAL_STORAGE")
            }
            if (PermissionUtils.hasSelfPermissions(topActivity, *permissions)) {
                logD { "hasStoragePermission true" }
                return true
            }
            topActivity.runOnUiThread(HasStoragePermissionRequest(topActivity, permissions, requestCode))
        }
        return false
    }

    fun showMusicPlayerDialog(activity: Activity) {
        // Posted to the main thread; the Activity passed in is handed to the runnable unchanged.
        mMainHandler.post(ShowMusicPlayerDialogRunnable(activity))
    }

    fun setLanguage() {
        // Each target is updated only when present, so with neither an Application nor a top
        // Activity this does nothing.
        mApplication?.let {
            AppUtils.updateConfiguration(it)
        }
        getTopActivity()?.let {
            AppUtils.updateConfiguration(it)
        }
    }

    internal fun startChatConnectionService() {
        val mApplication = mApplication ?: return
        // startService runs before bindService, so the service keeps running after an unbind until
        // stopService is called. isBound records bindService's return value, and the unbind method
        // acts on that value.
        try {
            val intent = Intent(mApplication, ChatConnectionService::class.java)
            chatConnectionServiceIntent = intent
            mApplication.startService(intent)
            // If either call throws, the exception is logged and swallowed; when startService
            // throws, bindService never runs and isBound keeps its earlier value.
            mConnectionServiceConnection.isBound
                .set(mApplication.bindService(intent, mConnectionServiceConnection, Context.BIND_AUTO_CREATE))
        } catch (e: Exception) {
            logD { "startChatConnectionService error $e" }
            e.printStackTrace()
        }
    }

    internal fun startChatNotificationService() {
        val mApplication = mApplication ?: return
        try {
            val intent = Intent(mApplication, ChatNotificationService::class.java)
            chatNotificationServiceIntent = intent
            mApplication.startService(intent)
            // This connection exposes isBound() as a call rather than a property; the flag is used
            // the same way as for the other two services.
            mNotificationServiceConnection.isBound()
                .set(mApplication.bindService(intent, mNotificationServiceConnection, Context.BIND_AUTO_CREATE))
        } catch (e: Exception) {
            logD { "startChatNotificationService error $e" }
            e.printStackTrace()
        }
    }

    internal fun startChatRoomService() {
        val mApplication = mApplication ?: return
        try {
            val intent = Intent(mApplication, ChatRoomService::class.java)
            chatRoomServiceIntent = intent
            mApplication.startService(intent)
            // Same start-then-bind order as the connection service, using the room service's own
            // connection object and intent.
            mChatRoomServiceConnection.isBound
                .set(mApplication.bindService(intent, mChatRoomServiceConnection, Context.BIND_AUTO_CREATE))
        } catch (e: Exception) {
            logD { "startChatRoomService error $e" }
            e.printStackTrace()
        }
    }

    internal fun unbindChatConnectionService() {
        try {
            val mApplication = mApplication
            if (mApplication != null) {
                // State is reset only when ActivityManager lists the service as running. When it
                // is running, the state is reset whether or not it is bound, and unbindService and
                // stopService run only when isBound is true.
                if (mApplication.isServiceRunning<ChatConnectionService>()) {
                    logD { "unbindChatConnectionService" }
                    RoomConnectionState.mReConnect = false
                    // Leaves the states that loginRoomV2 and link check: NOT_STARTED,
                    // OUT_ROOM_NEW, not authenticated, a socket marked as disconnected on purpose,
                    // and a retry count of 0.
                    RoomConnectionState.connectionState = Connection.NOT_STARTED
                    RoomConnectionState.roomState = ROOM.OUT_ROOM_NEW
                    RoomConnectionState.isAuthedState = false
                    ChatWebSocket.mWebSocketState.set(SocketConnectionState.INITIATIVE_DISCONNECTED)
                    ChatWebSocket.numberOfRetries.set(0)
                    val isBound = mConnectionServiceConnection.isBound.get()
                    logD { "unbindChatConnectionService isBound=$isBound" }
                    if (isBound) {
                        // The flag is cleared before unbindService, so an exception from unbinding
                        // cannot lead to a second unbind through this path.
                        mConnectionServiceConnection.isBound.set(false)
                        mApplication.unbindService(mConnectionServiceConnection)
                        chatConnectionServiceIntent?.let {
                            mApplication.stopService(it)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logD { "unbindChatConnectionService error $e" }
            e.printStackTrace()
        }
    }

    internal fun unbindChatNotificationService() {
        try {
            val mApplication = mApplication
            if (mApplication != null) {
                if (mApplication.isServiceRunning<ChatNotificationService>()) {
                    logD { "unbindChatNotificationService" }
                    // Unlike the other two unbinds, this one touches roomId and roomState only,
                    // and leaves the connection and socket state unchanged.
                    DataManager.mConfigEntity?.roomId = 0L
                    RoomConnectionState.mReConnect = false
                    RoomConnectionState.roomState = ROOM.OUT_ROOM_NEW
                    val isBound = mNotificationServiceConnection.isBound().get()
                    logD { "unbindChatNotificationService isBound=$isBound" }
                    if (isBound) {
                        mNotificationServiceConnection.isBound().set(false)
                        mApplication.unbindService(mNotificationServiceConnection)
                        chatNotificationServiceIntent?.let {
                            mApplication.stopService(it)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logD { "unbindChatNotificationService error $e" }
            e.printStackTrace()
        }
    }

    internal fun unbindChatRoomService() {
        try {
            val mApplication = mApplication
            if (mApplication != null) {
                try {
                    // The inner try only prints the exception; the outer try also logs it, so an
                    // exception is never passed on to the caller.
                    if (mApplication.isServiceRunning<ChatRoomService>()) {
                        logD { "unbindChatRoomService" }
                        RoomConnectionState.mReConnect = false
                        RoomConnectionState.connectionState = Connection.NOT_STARTED
                        // Writes OUT_ROOM_OLD, where the connection unbind writes OUT_ROOM_NEW;
                        // this is how the V1 room path is told apart from the V2 path.
                        RoomConnectionState.roomState = ROOM.OUT_ROOM_OLD
                        RoomConnectionState.isAuthedState = false
                        ChatWebSocket.mWebSocketState.set(SocketConnectionState.INITIATIVE_DISCONNECTED)
                        ChatWebSocket.numberOfRetries.set(0)
                        val isBound = mChatRoomServiceConnection.isBound.get()
                        logD { "unbindChatRoomService isBound=$isBound" }
                        if (isBound) {
                            mChatRoomServiceConnection.isBound.set(false)
                            mApplication.unbindService(mChatRoomServiceConnection)
                            chatRoomServiceIntent?.let {
                                mApplication.stopService(it)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            logD { "unbindChatRoomService error $e" }
            e.printStackTrace()
        }
    }

    /**
     * 判断服务T是否在当前运行的服务列表中
     */
    private inline fun <reified T> Context.isServiceRunning(): Boolean {
        val className = T::class.qualifiedName ?: ""
        // On current Android versions, getRunningServices lists only the calling app's own
        // services, which is enough for the SDK's own service classes.
        val serviceList = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .getRunningServices(Int.MAX_VALUE)
        // An empty list means the service is not running.
        if (serviceList.isEmpty()) {
            return false
        }
        var isRunning = false
        // Compares fully qualified class names and stops at the first match.
        for (i in 0 until serviceList.size) {
            if (serviceList[i].service.className == className) {
                isRunning = true
                break
            }
        }
        logD { "isServiceRunning $className $isRunning" }
        return isRunning
    }

}
