/*
 * Plays a room's live in the SDK's floating window. After login, user 7 takes mic 1 and opens a
 * live, and the test waits until DataManager records 7 as the live user. roomPlayLive is then
 * asked to show the live over a host activity with overlays allowed, and the dialog's positive
 * button is clicked. The window must hold one remote video view, and its close button then hides
 * and detaches it. Teardown ends audio, resets the live user to 0 and finishes the tracked
 * activities.
 */
package com.torvitra.chatlib.ui

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.torvitra.chatlib.ChatSdkTestBase
import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

/** The floating window that plays the room's live, opened after the "watch the live?" dialog. */
class LiveWindowTest : ChatSdkTestBase() {
    @After
    fun leaveAudio() {
        AudioChatManager.audioChatService?.destroy(null)
        DataManager.mLiveUserId = 0L
        TorviTraChatSdk.mActivityList.forEach { it.finish() }
        idle()
    }

    @Test
    fun theLiveWindowShowsTheRoomsLiveAndClosesWithItsButton() {
        loginRoomV2()
        call<Int> { TorviTraChatSdk.micUp(0L, 1, it) }
        // The result of opening is not checked; the wait on mLiveUserId below shows that it took
        // effect.
        TorviTraChatSdk.roomOpenLive(object : com.torvitra.chatlib.callback.YGChatCallback<Unit> {
            override fun onSuccess(data: Unit) {}
            override fun onFail(code: Int) {}
        })
        await { DataManager.mLiveUserId.takeIf { it == 7L } }
        // Overlay drawing is allowed before the play request, so the floating window may be shown.
        ShadowSettings.setCanDrawOverlays(true)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TorviTraChatSdk.roomPlayLive(host, null)
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yll_game_dialog_positive)!!.performClick()
        val window = await { YGScreenVideoPlayWindow.mYGScreenVideoPlayWindowView }
        // One child in the remote video frame means the live's video view was added.
        assertEquals(1, window.findViewById<FrameLayout>(R.id.fl_play_remote_video)!!.childCount)
        window.findViewById<View>(R.id.iv_play_close)!!.performClick()
        idle()
        assertFalse(YGScreenVideoPlayWindow.isVideoPlayShow())
        // Closing both clears the shown flag and detaches the view from its window.
        assertFalse(window.isAttachedToWindow)
    }
}
