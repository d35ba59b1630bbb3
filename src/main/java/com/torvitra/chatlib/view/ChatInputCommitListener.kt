/*
 * Handles back and delete events from the chat input by acting on the emoji board. Back closes the
 * board only when its layout is attached under the activity decor view, and it resets the emoji
 * button icon in every case. Delete is passed straight to the board's own handler.
 */
package com.torvitra.chatlib.view

import android.view.View
import android.widget.ImageView
import com.torvitra.chatlib.R
import com.torvitra.chatlib.utils.BarUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.topActivity

open class ChatInputCommitListener(private val emojiBoardView: EmojiBoardView) : EditTextCursorWatcher.OnCommitTextListener {
    override fun onBack(): Boolean {
        logD {"EmojiBoardView onBack isEmoji:${emojiBoardView.isEmojiShowed}"}
        // The board counts as open only when a view with cl_emoji_board is found; a null decor
        // view is treated the same as a closed board.
        val emojiBoardLayout= emojiBoardView.getActivityDecorView()?.findViewById<View>(R.id.cl_emoji_board)
        if (emojiBoardLayout != null) {
            BarUtils.hideNavigationBar(topActivity)
            emojiBoardView.removeOnGlobalLayoutListener()
            emojiBoardView.closeEmojiBoardView()
        }
        emojiBoardView.mIvEmoji?.setImageResource(R.drawable.yll_game_chat_ic_keyboard)
        // Returns true only when the board layout was found and closed.
        return emojiBoardLayout != null
    }

    override fun onDelete(): Boolean {
        return emojiBoardView.handleChatInputDelete()
    }
}
