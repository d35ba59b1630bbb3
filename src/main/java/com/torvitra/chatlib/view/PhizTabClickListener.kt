/*
 * Moves the emoji board pager to its second page and logs the result. If the pager is null,
 * nothing moves and the log shows null.
 */
package com.torvitra.chatlib.view

import android.view.View
import com.torvitra.chatlib.utils.logD

private class PhizTabClickListener(
    private val emojiBoardView: EmojiBoardView,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        emojiBoardView.mVpEmojiBoard?.currentItem = 1
        logD { "EmojiBoardView click phiz ${emojiBoardView.mVpEmojiBoard?.currentItem}" }
    }
}
