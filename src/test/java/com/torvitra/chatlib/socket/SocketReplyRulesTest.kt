/*
 * Checks how the SDK handles reply frames with no server. reply builds a BusinessRes with a given
 * head and code, hands its hex form to a new ChatCallback as the socket would, and idles the main
 * looper. Callbacks are put by hand into TorviTraChatSdk's map, keyed by msgHead, and results
 * records what each callback or notify method receives. The socket state is set to 2 before each
 * test and to 1000 after it, and the callback map, config and notify callback are cleared, so no
 * test sees another's.
 */
package com.torvitra.chatlib.socket

import android.os.Looper
import com.torvitra.chatlib.ServiceHostApp
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.ChatCallback
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.callback.YGChatNotifyCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.utils.ByteUtil
import com.torvitra.chatproto.Client
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = ServiceHostApp::class)
class SocketReplyRulesTest {
    /**
     * Entries in the order the callbacks ran, such as "fail -1000" or "success kotlin.Unit".
     */
    private val results = mutableListOf<String>()

    private fun <T> callback() = object : YGChatCallback<T> {
        override fun onSuccess(data: T) { results += "success $data" }
        override fun onFail(code: Int) { results += "fail $code" }
    }

    /** A reply frame as the socket hands it on: a hex string of a plain BusinessRes. */
    private fun reply(msgHead: Int, code: Int) {
        val res = Client.BusinessRes.newBuilder().setMsgHead(msgHead).setCode(code).build()
        // Encoded in ByteUtil's hex form, the text onChatMessage takes in.
        ChatCallback().onChatMessage(with(ByteUtil) { res.toByteArray().toHexString(false) })
        // Idled so anything posted to the main looper runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun open() {
        ChatWebSocket.mWebSocketState.set(2)
    }

    @After
    fun close() {
        ChatWebSocket.mWebSocketState.set(1000)
        TorviTraChatSdk.mYGChatCallbackList.clear()
        DataManager.mConfigEntity = null
        TorviTraChatSdk.mYGChatNotifyCallback = null
    }

    @Test
    fun aRequestThatCannotBeSentFailsWithMinus1000() {
        // With the state at 2 but no socket behind it, the request fails at once with -1000
        // instead of waiting for a reply.
        TorviTraChatSdk.micLock(1, callback())
        assertEquals(listOf("fail -1000"), results)
    }

    @Test
    fun aLogoutAnsweredWith1001EndsTheRoomAsASuccess() {
        // Places the user in room 101, so the test can see the room id cleared afterwards.
        DataManager.mConfigEntity = DataManager.ConfigEntity("game", "agora", "zego", 7L, "token", 1, 101L, "", 1)
        // Registered directly under head 4001, as a sent request would leave it.
        TorviTraChatSdk.mYGChatCallbackList[4001] = callback<Unit>()
        reply(4001, 1001)
        // Code 1001 is taken as a success carrying Unit; the entry is removed from the map, and
        // the config's room id drops to 0.
        assertEquals(listOf("success kotlin.Unit"), results)
        assertNull(TorviTraChatSdk.mYGChatCallbackList[4001])
        assertEquals(0L, DataManager.mConfigEntity?.roomId)
    }

    @Test
    fun aTempRoomDissolvePushLeavesTheRoomAndTellsTheNotifyCallback() {
        // A proxy for the whole notify interface records each called method's name and returns
        // null, so the test sees which method ran without implementing them all.
        TorviTraChatSdk.mYGChatNotifyCallback = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(YGChatNotifyCallback::class.java)
        ) { _, method, _ -> results += method.name; null } as YGChatNotifyCallback
        // Set beforehand, so the push can be seen clearing it.
        RoomConnectionState.mReConnect = true
        reply(4927, 1000)
        assertEquals(listOf("notifyTempRoomDissolve"), results)
        assertFalse(RoomConnectionState.mReConnect)
    }
}
