/*
 * A base class for the chat SDK's tests. It starts a fresh ChatServer before each test; after each
 * test it links out, idles, stops the server and resets the SDK's static state, so no test leaks
 * into the next. call wraps a request in a YGChatCallback that stores the answer, and await polls
 * for it while stepping the main looper; idle steps the looper inside server.holdingAnswers. link,
 * loginRoomV2 and awaitChannel chain these for the common setups.
 */
package com.torvitra.chatlib

import android.os.Looper
import chatserver.ChatServer
import com.torvitra.chatlib.audio.AgoraAudioChatService
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.callback.YGChatNotifyCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.socket.Connection
import com.torvitra.chatlib.socket.ROOM
import com.torvitra.chatlib.socket.RoomConnectionState
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * Shared by the SDK's tests: the app that hosts the manifest's providers and services, the stand-in
 * chat server on a loopback port, a notify callback that records what it is told, and waits for answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServiceHostApp::class)
abstract class ChatSdkTestBase {
    protected val app get() = RuntimeEnvironment.getApplication() as ServiceHostApp
    protected lateinit var server: ChatServer
    protected val url get() = server.url
    protected val notified = mutableListOf<String>()
    /**
     * A dynamic proxy implements every notify method alike: it appends the method's name to
     * notified under that list's lock, so tests can check which notices came without a
     * hand-written stub.
     */
    protected val notify = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(YGChatNotifyCallback::class.java)
    ) { _, method, _ -> synchronized(notified) { notified += method.name }; null } as YGChatNotifyCallback

    /**
     * Only userId, roomId and password vary; the other arguments are fixed test values in
     * ConfigEntity's constructor order.
     */
    protected fun config(userId: Long = 7L, roomId: Long = 0L, password: String = "") =
        DataManager.ConfigEntity("game", "agora", "zego", userId, "token", 1, roomId, password, 1)

    @Before
    fun startServer() {
        server = ChatServer.start()
    }

    @After
    fun stopAll() {
        // linkOut first, then idle, so its main-thread work runs while the server still exists.
        TorviTraChatSdk.linkOut()
        idle()
        server.stop()
        // The SDK keeps these in statics that outlive the test instance, so each is set back to
        // its starting value.
        TorviTraChatSdk.mYGChatCallbackList.clear()
        RoomConnectionState.roomState = ROOM.OUT_ROOM_OLD
        RoomConnectionState.connectionState = Connection.NOT_STARTED
        RoomConnectionState.isAuthedState = false
        DataManager.mChatRoomLiveInfo = null
        AgoraAudioChatService.joinChannelSuccess = false
    }

    /** Runs the main looper; the server answers nothing meanwhile, so no reply overtakes the task that sent its request. */
    protected fun idle() = server.holdingAnswers { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }

    /** Idles the main looper (unless [idling] is false) until [what] gives a value, for at most twenty seconds (the first request also loads the socket and protocol classes). */
    protected fun <T> await(idling: Boolean = true, what: () -> T?): T {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            if (idling) idle()
            // A null result means no answer yet; any non-null value ends the wait.
            what()?.let { return it }
            Thread.sleep(10)
        }
        // fail throws, so the throw below only satisfies the return type.
        fail("no answer in 20 s")
        throw AssertionError()
    }

    /** Runs a request and waits for its answer: the value given to onSuccess, or "fail <code>". */
    protected fun <T> call(idling: Boolean = true, request: (YGChatCallback<T>) -> Unit): Any? {
        var answer: Any? = null
        request(object : YGChatCallback<T> {
            // Wrapping the value in a list tells a null success value apart from no answer at all:
            // await sees null only until a callback has run.
            override fun onSuccess(data: T) { answer = listOf(data) }
            override fun onFail(code: Int) { answer = listOf("fail $code") }
        })
        return await(idling) { answer as List<*>? }[0]
    }

    protected fun link() = call<Int> { TorviTraChatSdk.link(url, config(), notify, it) }

    protected fun loginRoomV2(roomId: Long = 101L) =
        call { TorviTraChatSdk.loginRoomV2(url, config(roomId = roomId), notify, it) }.also { awaitChannel() }

    /** Waits until the room's audio channel is joined: the join drops every pending callback, so a request sent earlier would hear nothing. */
    protected fun awaitChannel() = await { AgoraAudioChatService.joinChannelSuccess.takeIf { it } }
}
