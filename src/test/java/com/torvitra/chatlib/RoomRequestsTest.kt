/*
 * Sends one room request per test through TorviTraChatSdk after a V2 login to room 101, and checks
 * that each callback gets back the value the request sent. Each request goes through call, which
 * hands the test's callback to the SDK and returns what reaches it, so an assertion compares that
 * result with the input: a mic order of 2 comes back as 2, and a user id of 9 comes back as 9. The
 * live test first takes a mic, then reads DataManager's screen start time and the SDK's live time.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGChatActivityNoticeResEntity
import com.torvitra.chatlib.entity.YGChatRoomSendGiftEntity
import com.torvitra.chatlib.entity.YGChatSendMessageEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Requests made in a room (joined the V2 way), each answered by the stand-in server. */
class RoomRequestsTest : ChatSdkTestBase() {

    /**
     * Runs before every test, so every request below is sent from inside room 101.
     */
    @Before
    fun enterRoom() {
        loginRoomV2(101)
    }

    @Test
    fun micUpThenDown() {
        assertEquals(2, call<Int> { TorviTraChatSdk.micUp(micOrder = 2, ygChatCallback = it) })
        assertEquals(Unit, call<Unit> { TorviTraChatSdk.micDown(it) })
    }

    @Test
    fun kickAUserOutOfTheRoom() {
        assertEquals(9L, call<Long> { TorviTraChatSdk.roomUserKick(9L, it) })
    }

    @Test
    fun makeAndUnmakeAManager() {
        assertEquals(9L, call<Long> { TorviTraChatSdk.roomMemberUp(9L, it) })
        assertEquals(9L, call<Long> { TorviTraChatSdk.roomManagerDown(9L, it) })
    }

    @Test
    fun renameTheRoomAndSetItsPassword() {
        assertEquals("Den", call<String> { TorviTraChatSdk.changeRoomName("Den", it) })
        assertEquals(Unit, call<Unit> { TorviTraChatSdk.setRoomPwd("1234", it) })
    }

    @Test
    fun sayTextReachesTheRoomToo() {
        assertEquals("hi", (call<YGChatSendMessageEntity> { TorviTraChatSdk.sayText("hi", null, it) } as YGChatSendMessageEntity).text)
        // Besides the reply, the server's push of the message must reach the notify callback;
        // notified is read under its own lock, so pushes may add to it from another thread while
        // the test polls.
        await { synchronized(notified) { "notifySayText" in notified }.takeIf { it } }
    }

    @Test
    fun sendAGift() {
        val gift = call<YGChatRoomSendGiftEntity> { TorviTraChatSdk.sendDiamondGift(9L, 5L, 3, it) }
        assertEquals(YGChatRoomSendGiftEntity(9L, 5L, 3), gift)
    }

    @Test
    fun pullActivityNotices() {
        val notices = call<YGChatActivityNoticeResEntity> { TorviTraChatSdk.pullActivityNotice(listOf(4, 5), it) }
        assertEquals(listOf(4, 5), (notices as YGChatActivityNoticeResEntity).list.map { it.id })
    }

    @Test
    fun openThenCloseLiveOnAMic() {
        // Opening a live needs a mic, so the test takes mic 1 first and does not check that
        // result.
        call<Int> { TorviTraChatSdk.micUp(micOrder = 1, ygChatCallback = it) }
        assertEquals(Unit, call<Unit> { TorviTraChatSdk.roomOpenLive(it) })
        // Opening the live stamps a start time above zero, and closing it brings the live time
        // back to 0.
        assertTrue(DataManager.startScreenTime > 0)
        assertEquals(Unit, call<Unit> { TorviTraChatSdk.roomCloseLive(it) })
        assertEquals(0L, TorviTraChatSdk.getLiveTime())
    }
}
