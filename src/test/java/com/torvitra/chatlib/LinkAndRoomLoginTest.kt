package com.torvitra.chatlib

import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.entity.YGChatSendMessageEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LinkAndRoomLoginTest : ChatSdkTestBase() {

    @Test
    fun linkRunsTheConnectionServiceUntilLinkOut() {
        // link answers 0 on success.
        assertEquals(0, link())
        assertEquals(setOf("ChatConnectionService"), app.running)
        TorviTraChatSdk.linkOut()
        idle()
        assertEquals(emptySet<String>(), app.running)
    }

    @Test
    fun anEmptyUrlFailsWithMinus1AndStartsNothing() {
        // An empty URL fails at once with -1, before any service starts.
        assertEquals("fail -1", call<Int> { TorviTraChatSdk.link("", config(), notify, it) })
        assertTrue(app.running.isEmpty())
        // A room login that has to link first hears the link's failure.
        assertEquals("fail -1", call<YGChatRoomLiveInfoEntity> { TorviTraChatSdk.loginRoomV2("", config(roomId = 101), notify, it) })
    }

    @Test
    fun aSecondRequestWithTheSameCommandReplacesTheFirstCallback() {
        // Linked, but in no room.
        link()
        val first = mutableListOf<Any>()
        TorviTraChatSdk.sayText("One", null, object : YGChatCallback<YGChatSendMessageEntity> {
            override fun onSuccess(data: YGChatSendMessageEntity) { first += data }
            override fun onFail(code: Int) { first += code }
        })
        // Outside a room the server refuses both with 1001; only the latest callback hears it.
        assertEquals("fail 1001", call<YGChatSendMessageEntity> { TorviTraChatSdk.sayText("Two", null, it) })
        // The first callback heard neither success nor failure.
        assertEquals(emptyList<Any>(), first)
    }

    @Test
    fun roomLoginV1RunsTheRoomServiceUntilLogout() {
        val live = call<YGChatRoomLiveInfoEntity> { TorviTraChatSdk.loginRoom(url, config(roomId = 101), notify, it) }
        // The live info carries the room that was asked for.
        assertEquals(101L, (live as YGChatRoomLiveInfoEntity).room.roomId)
        assertEquals(setOf("ChatRoomService"), app.running)
        // Waiting for the channel first keeps the join from dropping the logout's callback.
        awaitChannel()
        // A successful logout answers Unit.
        assertEquals(Unit, call<Unit> { TorviTraChatSdk.logoutRoom(it) })
        assertEquals(emptySet<String>(), app.running)
    }

    @Test
    fun roomLoginV2StaysOnTheLinkWithTheNotificationServiceUntilLogout() {
        assertEquals(101L, (loginRoomV2(101) as YGChatRoomLiveInfoEntity).room.roomId)
        assertEquals(setOf("ChatConnectionService", "ChatNotificationService"), app.running)
        assertEquals(Unit, call<Unit> { TorviTraChatSdk.logoutRoomV2(it) })
        assertEquals(setOf("ChatConnectionService"), app.running)
    }

    @Test
    fun jumpRoomMovesFromTheCurrentRoomToTheTarget() {
        loginRoomV2(101)
        // Leaving the old channel clears every pending callback on the main thread, which in the program comes after
        // the switch's answer: so the main looper stands still from the send until the answer.
        val live = call<YGChatRoomLiveInfoEntity>(idling = false) { TorviTraChatSdk.jumpRoom(202, 101, "", 1, it); idle() }
        assertEquals(202L, (live as YGChatRoomLiveInfoEntity).room.roomId)
        // The SDK's current room has moved to the target too, not just the answer.
        assertEquals(202L, TorviTraChatSdk.getCurrentChatRoomInfo()?.roomId)
    }
}
