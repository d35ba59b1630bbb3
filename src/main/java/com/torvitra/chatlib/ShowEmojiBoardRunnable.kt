/*
 * Runnable that refreshes configuration on the application, if one is set, and on the activity,
 * then forces the soft keyboard open. Before that, it attaches a new EmojiBoardView unless a
 * Boolean tag on the window's decor view is true.
 */
package com.torvitra.chatlib

import android.app.Activity
import android.view.View
import com.torvitra.chatlib.entity.common.YGChatAtUserEntity
import com.torvitra.chatlib.utils.AppUtils
import com.torvitra.chatlib.utils.KeyBoardUtil
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.view.EmojiBoardView
import com.torvitra.chatlib.view.IChatCallback

internal class ShowEmojiBoardRunnable(
    private val activity: Activity,
    private val atUserList: List<YGChatAtUserEntity>?,
    private val chatCallback: IChatCallback?,
) : Runnable {
    override fun run() {
        TorviTraChatSdk.mApplication?.let { AppUtils.updateConfiguration(it) }
        AppUtils.updateConfiguration(activity)
        val decorViews: View = activity.window.decorView
        logD { "TorviTraChatSdk showEmojiBoard" }
        // A null tag or a false value takes the else branch, so a new board is built and attached.
        val boardShown = decorViews.getTag(R.bool.emoji_board_listener)
        if (boardShown != null && boardShown as Boolean) {
            KeyBoardUtil.showKeyBoardForced(activity)
        } else {
            logD { "TorviTraChatSdk emojiBoardView showEmojiBoard" }
            // A null at-user list becomes an empty mutable list, and a non-null one is copied into
            // a new mutable list.
            EmojiBoardView(activity, atUserList?.toMutableList() ?: mutableListOf()).setChatCallback(
                chatCallback)
            KeyBoardUtil.showKeyBoardForced(activity)
        }
    }
}
