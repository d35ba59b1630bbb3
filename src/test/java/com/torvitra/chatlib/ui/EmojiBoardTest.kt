/*
 * Opens the SDK's emoji board over a plain activity and drives it with clicks. Typed text sent
 * with the send button reaches IChatCallback.onMessage, an emoji from the grid is written into the
 * input, and a sticker on the second page reaches onSticker. hideEmojiBoard then removes the board
 * from the activity's window. The board is looked up in that activity's decor view, and after each
 * test every activity the SDK tracks is finished.
 */
package com.torvitra.chatlib.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torvitra.chatlib.ChatSdkTestBase
import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.common.YGChatAtUserEntity
import com.torvitra.chatlib.view.IChatCallback
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** The chat input board the game opens over its own screen (landscape: the board shows at once). */
@Config(qualifiers = "land")
class EmojiBoardTest : ChatSdkTestBase() {
    /**
     * Every message and sticker the board hands on, in order.
     */
    private val sent = mutableListOf<String>()
    private val callback = object : IChatCallback {
        override fun onMessage(atUsers: MutableList<YGChatAtUserEntity>, message: String) { sent += message }
        override fun onSticker(sticker: String) { sent += "sticker $sticker" }
    }

    @After
    fun closeScreens() = TorviTraChatSdk.mActivityList.forEach { it.finish() }

    @Test
    fun theBoardSendsTheTypedTextToTheCallbackAndHides() {
        // Built before the board opens, because the board is found in this activity's window.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // No idling here: with no real keyboard, the board's first layout pass takes it as hidden.
        TorviTraChatSdk.showEmojiBoard(callback)
        val board = activity.window.decorView.findViewById<View>(R.id.cl_emoji_board)!!
        board.findViewById<EditText>(R.id.et_input)!!.setText("hello")
        board.findViewById<View>(R.id.iv_send)!!.performClick()
        assertEquals(listOf("hello"), sent)
        // The face button opens the emoji grid; a tapped emoji goes into the text, a sticker on the second page to the callback.
        board.findViewById<View>(R.id.iv_emoji)!!.performClick()
        idle()
        val input = board.findViewById<EditText>(R.id.et_input)!!
        input.setText("")
        // The fourth cell of the grid; its emoji replaces the emptied input, and send is not
        // pressed, so nothing reaches the callback.
        board.findViewById<RecyclerView>(R.id.rv_all_emoji)!!.getChildAt(3).performClick()
        assertEquals("\uD83D\uDE06", input.text.toString())
        // The sticker tab fills the pager; the first sticker on its second page goes straight to
        // onSticker, with no send needed.
        board.findViewById<View>(R.id.iv_option_big_phiz)!!.performClick()
        idle()
        (board.findViewById<ViewPager>(R.id.vp_emoji)!!.getChildAt(1) as RecyclerView).getChildAt(0).performClick()
        assertEquals(listOf("hello", "sticker coma"), sent)
        TorviTraChatSdk.hideEmojiBoard()
        idle()
        // After hiding and idling, the board's view is gone from the decor view.
        assertNull(activity.window.decorView.findViewById(R.id.cl_emoji_board))
    }
}
