/*
 * Moves the emoji board pager to its first page and logs the result. If the pager is null, nothing
 * moves and the log shows null.
 */
package com.torvitra.chatlib.view

import android.view.View
import com.torvitra.chatlib.utils.logD

private class EmojiTabClickListener(
    private val emojiBoardView: EmojiBoardView,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        emojiBoardView.mVpEmojiBoard?.currentItem = 0
        logD { "EmojiBoardView click emoji ${emojiBoardView.mVpEmojiBoard?.currentItem}" }
    }
}
