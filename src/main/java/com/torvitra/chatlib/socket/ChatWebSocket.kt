/*
 * Manages one OkHttp WebSocket for the chat SDK as a single listener object: connect builds a
 * freshly tagged request and opens the socket, and OkHttp then reports back through onOpen,
 * onMessage, onClosed and onFailure. Each attempt gets a unique request tag, so callbacks from
 * abandoned sockets can be told apart and dropped. The connection state, the retry counter and the
 * pending reconnect job are shared between the caller's thread and OkHttp's callback threads, and
 * each state change is forwarded to the registered ChatAidlCallback. Failures schedule delayed
 * reconnects up to a limit, while close tears everything down, including room, audio and video
 * state. Outgoing commands are encrypted, framed and sent through sendBuffer.
 */
package com.torvitra.chatlib.socket

import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import com.yll.chatroom.ChatAidlCallback
import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.constants.SocketInternalCst
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.SocketConnectionState.Companion.CONNECTED
import com.torvitra.chatlib.entity.SocketConnectionState.Companion.CONNECTING
import com.torvitra.chatlib.entity.SocketConnectionState.Companion.DISCONNECTED
import com.torvitra.chatlib.entity.SocketConnectionState.Companion.INITIATIVE_DISCONNECTED
import com.torvitra.chatlib.entity.SocketConnectionState.Companion.WAITING_RECONNECT
import com.torvitra.chatlib.provider.YGChatContentProvider
import com.torvitra.chatlib.utils.AESUtil
import com.torvitra.chatlib.utils.ByteUtil
import com.torvitra.chatlib.utils.NetworkUtil
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.topActivity
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.logging.HttpLoggingInterceptor
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * It is registered as the listener of every socket it opens, so all sockets, current or abandoned,
 * report to these same methods.
 */
internal object ChatWebSocket : WebSocketListener() {

    private const val TAG = "ChatWebSocket"
    /**
     * Holds the socket of the latest attempt. It is set as soon as connect starts that socket, not
     * only once the socket opens, and close clears it.
     */
    @Volatile
    private var mSocket: WebSocket? = null
    private var mOkHttpClient: OkHttpClient? = null
    private var request: Request? = null
    @Volatile
    private var reconnectJob: Job? = null
    /**
     * Counts consecutive failures since the last onOpen or close. onFailure reads and increments
     * it in one atomic step.
     */
    internal var numberOfRetries = AtomicInteger(0)
    private var mChatCallback: ChatAidlCallback? = null
    /**
     * Holds the tag of the most recent request. A callback whose socket carries a different tag
     * comes from an earlier attempt.
     */
    private var requestTag: String? = null

    /**
     * Remembered so that a scheduled reconnect can reuse the last URL.
     */
    private var mWssHostUrl = ""

    /**
     * Failures that read a count of 0 to 4 schedule a reconnect, so five reconnects are tried and
     * the sixth consecutive failure gives up.
     */
    private var WEBSOCKET_RETRY_LIMIT = 5

    // 1000: closed, 1: connecting, 2: open, -2: failed
    internal var mWebSocketState = AtomicInteger(INITIATIVE_DISCONNECTED)


    /**
     * Tears down the connection on request. The state is set to INITIATIVE_DISCONNECTED before
     * OkHttp delivers its close callbacks, so a later onFailure for this socket also ends in close
     * instead of a reconnect. Listeners are told DISCONNECTED, while the stored state is
     * INITIATIVE_DISCONNECTED.
     */
    fun close() {
        logD { "$TAG close socket hashCode:${mSocket?.hashCode() ?: 0}" }
        // 1000 is the WebSocket normal-closure code.
        mSocket?.close(1000, "close")
        mWebSocketState.set(INITIATIVE_DISCONNECTED)
        mChatCallback?.onConnectionChange(DISCONNECTED)
        mSocket = null
        numberOfRetries.set(0)
        // Cancelling the pending reconnect keeps a delayed connect from reopening the socket after
        // close.
        reconnectJob?.let {
            if (!it.isCancelled) {
                logD { "$TAG reconnectJob cancelled " }
                it.cancel()
            }
        }

        YGScreenVideoPlayWindow.dismiss()
        AudioChatManager.audioChatService?.destroy(null)

        // Resets the room flags so the next session starts from NOT_STARTED with no live-room
        // info.
        RoomConnectionState.mReConnect = false
        DataManager.mChatRoomLiveInfo = null
        RoomConnectionState.connectionState = Connection.NOT_STARTED
    }


    /**
     * Starts a new attempt and returns without waiting; the outcome arrives later in onOpen or
     * onFailure. The previous socket is cancelled rather than closed gracefully. Its later failure
     * callback is filtered out because a fresh requestTag is made before the new request is built.
     */
    fun connect(reconnect: Boolean, wssHostUrl: String, mChatCallback: ChatAidlCallback?) {
        init()
        this.mWssHostUrl = wssHostUrl
        this.mChatCallback = mChatCallback
        mSocket?.cancel()
        // The current time plus a random UUID keeps tags distinct even for two attempts in the
        // same millisecond.
        requestTag = System.currentTimeMillis().toString() + "_" + UUID.randomUUID().toString()
        request = Request.Builder().tag(requestTag).url(wssHostUrl).build()
        mWebSocketState.set(CONNECTING)
        mChatCallback?.onConnectionChange(CONNECTING)
        // The socket is stored right away so that close and sendBuffer can reach it while it is
        // still connecting. onOpen stores it again.
        mSocket = request?.let {
            mOkHttpClient?.newWebSocket(it, this)
        }
        logD { "$TAG connect wssHostUrl:$wssHostUrl request tag:$requestTag Current SocketHashCode:${mSocket?.hashCode() ?: 0}" }
    }


    /**
     * Builds the shared client once, with 30-second connect, read and write timeouts; later calls
     * keep the first client. The interceptor logs each request and response, bodies included,
     * through logD.
     */
    fun init() {
        val interceptor = HttpLoggingInterceptor {
            logD { "WebSocket $it" }
        }
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        if (mOkHttpClient == null)
            mOkHttpClient =
                OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(interceptor).build()
    }


    /**
     * Runs once the close handshake has finished. Only the current attempt's socket may move the
     * state to INITIATIVE_DISCONNECTED.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        logD { "$TAG onClosed Current SocketHashCode:${mSocket?.hashCode() ?: 0} WebSocket HashCode:${webSocket.hashCode()} code:$code reason:$reason chatCallback hashCode:${mChatCallback?.hashCode()}" }
        // Like onFailure, a close of a socket from an older connection attempt is ignored.
        if (webSocket.request().tag() != requestTag) return
        mWebSocketState.set(INITIATIVE_DISCONNECTED)
        mChatCallback?.onConnectionChange(INITIATIVE_DISCONNECTED)
    }

    /**
     * Only logs. State changes wait for onClosed or onFailure.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        logD { "$TAG onClosing Current SocketHashCode:${mSocket?.hashCode() ?: 0} WebSocket HashCode:${webSocket.hashCode()} code:$code reason:$reason chatCallback hashCode:${mChatCallback?.hashCode()}" }
    }

    /**
     * Decides between three outcomes: tearing down, scheduling a reconnect after three seconds, or
     * giving up. With the limit of 5, the first failure reads 0 and reconnects. After five failed
     * reconnects, the sixth failure reads 5, unbinds the services and shows the network toast.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        logD { "$TAG onFailure Current SocketHashCode:${mSocket?.hashCode() ?: 0} WebSocket HashCode:${webSocket.hashCode()} throwable:${t.message} response:${response?.code}" }

        // Ignore failures of sockets that belong to an older connection attempt
        if (webSocket.request().tag() != null && webSocket.request()
                .tag() is String && !TextUtils.equals(
                webSocket.request().tag().toString(),
                requestTag
            )
        ) {
            logD { "onFailure there are multiple connections" }
            return
        }

        // Stops the current socket before deciding what to do next. The reference itself stays
        // until close or the next connect replaces it.
        mSocket?.cancel()

        // INITIATIVE_DISCONNECTED here means close was requested, so no reconnect is attempted.
        if (mWebSocketState.get() == INITIATIVE_DISCONNECTED) {
            close()
        } else {
            mWebSocketState.set(WAITING_RECONNECT)
            mChatCallback?.onConnectionChange(WAITING_RECONNECT)
            // getAndIncrement returns the count as it was before this failure, so the first
            // failure sees 0.
            val retries: Int = numberOfRetries.getAndIncrement()
            logD { "$TAG number of retries : $retries roomState:${RoomConnectionState.roomState}" }
            if (retries < WEBSOCKET_RETRY_LIMIT) {
                if (mWebSocketState.get() == INITIATIVE_DISCONNECTED) {
                    close()
                } else {
                    logD { "$TAG connect retry again" }
                    // The reconnect toast appears only in one of the two in-room states, and only
                    // while the provider counts at least one started activity.
                    if (RoomConnectionState.roomState == ROOM.IN_ROOM_NEW || RoomConnectionState.roomState == ROOM.IN_ROOM_OLD) {
                        if (YGChatContentProvider.mActivityStartCount > 0) {
                            TorviTraChatSdk.mApplication?.run {
                                topActivity?.runOnUiThread {
                                    try {
                                        topActivity?.apply {
                                            val text = this@run.getString(R.string.yll_game_chat_room_reconnect)
                                            val toast = Toast.makeText(
                                                this,
                                                null,
                                                Toast.LENGTH_LONG
                                            )
                                            toast.setText(text)
                                            // Below Android 11 the toast is centred; from Android
                                            // 11 on, text toasts ignore setGravity.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                                toast.setGravity(Gravity.CENTER, 0, 0)
                                            }
                                            toast.show()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }

                    // Only one reconnect may be pending, so an earlier job that is still waiting
                    // is cancelled before a new one is scheduled.
                    reconnectJob?.let {
                        if (!it.isCancelled) {
                            logD { "$TAG onFailure cancel last reconnectJob" }
                            it.cancel()
                        }
                    }

                    // Waits 3000 ms on the IO dispatcher, then reconnects to the remembered URL
                    // with the current callback. Cancelling the job during the delay stops the
                    // reconnect.
                    reconnectJob = GlobalScope.launch(Dispatchers.IO) {
                        delay(3000)
                        if (isActive) {
                            logD { "$TAG onFailure schedule reconnectJob" }
                            connect(true, mWssHostUrl, this@ChatWebSocket.mChatCallback)
                        }
                    }
                }
            } else {
                // The counter is not reset here, so further failures keep landing in this branch
                // until onOpen or close sets it back to 0.
                logD { "$TAG The number of reconnections exceeds the limit" }
                // Gives up by unbinding the room, notification and connection services and then
                // telling the user about the network.
                TorviTraChatSdk.unbindChatRoomService()
                TorviTraChatSdk.unbindChatNotificationService()
                TorviTraChatSdk.unbindChatConnectionService()

                TorviTraChatSdk.mApplication?.run {
                    topActivity?.runOnUiThread {
                        try {
                            topActivity?.apply {
                                val text = this@run.getString(R.string.yll_game_chat_room_network)
                                val toast =
                                    Toast.makeText(
                                        this,
                                        null,
                                        Toast.LENGTH_LONG
                                    )
                                toast.setText(text)
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    toast.setGravity(Gravity.CENTER, 0, 0)
                                }
                                toast.show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Binary frames are passed on undecoded, as a hex string built by ByteUtil, and they are not
     * filtered by request tag. Text frames fall through to the default listener method.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        logD {
            "$TAG onMessage Current SocketHashCode:${mSocket?.hashCode() ?: 0} WebSocket HashCode:${webSocket.hashCode()
            }"
        }
        mChatCallback?.onChatMessage(with(ByteUtil) { bytes.toByteArray().toHexString(false) })
    }

    /**
     * Marks the attempt as connected: the room connection becomes STARTED and listeners receive
     * CONNECTED. The retry counter restarts at 0, so a later outage gets the full five reconnects.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        RoomConnectionState.connectionState = Connection.STARTED
        mSocket = webSocket
        numberOfRetries.set(0)
        logD {
            "$TAG onOpen response code : ${response.code} Current SocketHashCode:${mSocket?.hashCode() ?: 0} WebSocket HashCode:${webSocket.hashCode()} chatCallback hashCode: ${mChatCallback?.hashCode()}"
        }
        mWebSocketState.set(CONNECTED)
        mChatCallback?.onConnectionChange(CONNECTED)
    }

    /**
     * Encrypts the protobuf body with AESUtil, frames it together with the command through
     * ByteUtil.parcelRequestData and sends it as one binary frame. It returns true only when
     * OkHttp has accepted the frame into its queue. If the socket is null or the send is refused,
     * the command's registered callback gets SOCKET_SEND_FAILURE, and a network toast appears when
     * the device has no connection. If the connection is not yet authenticated and the command is
     * not one of the four listed, nothing is sent, no failure callback runs and false is returned.
     */
    fun sendBuffer(command: Int, bodyString: com.google.protobuf.ByteString): Boolean {
        var isSuccess = false
        logD {
            "$TAG send message command:$command roomState:${RoomConnectionState.roomState}"
        }
        if (mSocket != null) {
            val data = AESUtil.encode(bodyString)
            val frame =
                ByteUtil.parcelRequestData(command, data)
            // Wraps the whole frame array into an okio ByteString for the binary send.
            val byteString = frame.toByteString(0, frame.size)
            logD {
                "$TAG send message before check isAuthedState:${RoomConnectionState.isAuthedState}"
            }

            // Login/handshake commands may be sent before the connection is authenticated
            if (RoomConnectionState.isAuthedState || command == 1000 || command == 2000 || command == 5000 || command == 4000) {
                // OkHttp's send returns false when the socket is closing or closed, or when its
                // outgoing buffer is full.
                isSuccess = mSocket?.send(byteString) ?: false
                if (!isSuccess) {
                    logD { "$TAG send message fail $command" }
                    // The callback is looked up by command number; a command without a registered
                    // callback is only logged.
                    TorviTraChatSdk.mYGChatCallbackList[command]?.onFail(SocketInternalCst.SOCKET_SEND_FAILURE)
                    if (!NetworkUtil.isNetConnection()) {
                        TorviTraChatSdk.mApplication?.run {
                            topActivity?.runOnUiThread {
                                try {
                                    topActivity?.apply {
                                        val text = this@run.getString(R.string.yll_game_chat_room_network)
                                        val toast =
                                            Toast.makeText(
                                                this,
                                                null,
                                                Toast.LENGTH_LONG
                                            )
                                        toast.setText(text)
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                            toast.setGravity(Gravity.CENTER, 0, 0)
                                        }
                                        toast.show()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                } else {
                    logD { "$TAG send message success $command" }
                }
            }
        } else {
            logD { "$TAG send message socket is null $command" }
            TorviTraChatSdk.mYGChatCallbackList[command]?.onFail(SocketInternalCst.SOCKET_SEND_FAILURE)
            if (!NetworkUtil.isNetConnection()) {
                TorviTraChatSdk.mApplication?.run {
                    topActivity?.runOnUiThread {
                        try {
                            topActivity?.apply {
                                val text = this@run.getString(R.string.yll_game_chat_room_network)
                                val toast =
                                    Toast.makeText(
                                        this,
                                        null,
                                        Toast.LENGTH_LONG
                                    )
                                toast.setText(text)
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    toast.setGravity(Gravity.CENTER, 0, 0)
                                }
                                toast.show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        return isSuccess
    }

    /**
     * 获取重新尝试链接周期
     */
    private fun getRetryPeriod(retries: Int): Long {
        if (retries < 1) return 1 * 1000L

        if (retries > 16) return 987 * 1000L

        var one = 1L
        var two = 1L
        var temp: Long
        for (i in 3..retries) {
            temp = one
            one = two
            two += temp
        }
        return two * 1000
    }
}
