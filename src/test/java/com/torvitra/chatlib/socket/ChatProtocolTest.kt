/*
 * Sends requests from TorviTraChatSdk through ChatWebSocket to the test's ChatServer and checks
 * what reaches each callback. Tests start with link or loginRoomV2; a failed request comes back
 * from call as the text "fail <code>", so an error code can be compared directly with ChatServer's
 * constants. The last test connects by hand with a ChatAidlCallback that records each reply's head
 * and code, to see what the server answered before any login.
 */
package com.torvitra.chatlib.socket

import chatserver.ChatServer
import com.torvitra.chatlib.ChatSdkTestBase
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.entity.YGChatRoomSendGiftEntity
import com.torvitra.chatlib.entity.YGChatSendMessageEntity
import com.torvitra.chatlib.utils.hex2ByteArray
import com.torvitra.chatproto.Client
import com.yll.chatroom.ChatAidlCallback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Test

/** The SDK's requests over the wire to the stand-in chat server and its answers back to the callbacks. */
class ChatProtocolTest : ChatSdkTestBase() {

    @Test
    fun aLinkedUserLogsIntoARoomAndGetsTheRoomsInfo() {
        val info = loginRoomV2(101L) as YGChatRoomLiveInfoEntity
        // Both room 101 and user 7 come back in the live info.
        assertEquals(listOf(101L, 7L), listOf(info.room.roomId, info.user.userId))
    }

    @Test
    fun aReplyReachesItsCommandsCallbackWithTheValuesSent() {
        loginRoomV2()
        val gift = call<YGChatRoomSendGiftEntity> { TorviTraChatSdk.sendDiamondGift(8L, 30L, 5, it) } as YGChatRoomSendGiftEntity
        // The gift reply carries recipient 8, gift 30 and count 5, exactly as sent.
        assertEquals(listOf<Any>(8L, 30L, 5), listOf(gift.toId, gift.giftId, gift.number))
    }

    @Test
    fun anErrorCodeReachesOnFailWithThatCode() {
        // Linked but not in a room, so the server refuses the message with NOT_IN_ROOM.
        link()
        assertEquals("fail ${ChatServer.NOT_IN_ROOM}", call<YGChatSendMessageEntity> { TorviTraChatSdk.sayText("hi", null, it) })
    }

    @Test
    fun theLateCloseOfAnOlderSocketLeavesTheCurrentConnectionAnswering() {
        link()
        // A second socket, tagged "older", aimed at local port 9 and cancelled at once; its close
        // is then handed to ChatWebSocket by hand, as if it arrived late.
        val older = OkHttpClient().newWebSocket(Request.Builder().url("ws://127.0.0.1:9/").tag("older").build(), object : WebSocketListener() {})
        older.cancel()
        ChatWebSocket.onClosed(older, 1000, "close")
        // The current socket must still answer: the request gets the server's NOT_IN_ROOM rather
        // than a send failure.
        assertEquals("fail ${ChatServer.NOT_IN_ROOM}", call<YGChatSendMessageEntity> { TorviTraChatSdk.sayText("hi", null, it) })
    }

    @Test
    fun aPushReachesItsNotifyMethod() {
        loginRoomV2()
        call<YGChatSendMessageEntity> { TorviTraChatSdk.sayText("hi", null, it) }
        // The push may arrive after the reply, so the test waits until notifySayText is recorded.
        await { notified.takeIf { "notifySayText" in it } }
    }

    @Test
    fun beforeAuthOnlyTheHandshakeCommandsAreSent() {
        val replies = mutableListOf<String>()
        // Stores user info for room 101 without logging in, then connects with a callback that
        // sees the raw messages.
        DataManager.putUserInfo(config(roomId = 101L))
        ChatWebSocket.connect(false, url, object : ChatAidlCallback.Default() {
            override fun onChatMessage(message: String?) {
                // Each message is the hex text of a BusinessRes; the list is locked because
                // messages may arrive on a different thread from the test.
                Client.BusinessRes.parseFrom(message!!.hex2ByteArray()).let { synchronized(replies) { replies += "${it.msgHead} ${it.code}" } }
            }
        })
        // Waits until the socket's state is 2 before any request is sent.
        await { ChatWebSocket.mWebSocketState.get().takeIf { it == 2 } }
        // The result is ignored; the assertion below reads only the raw replies.
        TorviTraChatSdk.micLock(1, object : YGChatCallback<Int> {
            override fun onSuccess(data: Int) = Unit
            override fun onFail(code: Int) = Unit
        })
        TorviTraChatSdk.login()
        // The socket keeps order: a lock sent first would have been answered before the login.
        assertEquals("4000 ${ChatServer.NOT_AUTHED}", await { synchronized(replies) { replies.joinToString() }.ifEmpty { null } })
        ChatWebSocket.close()
    }
}
