/*
 * Hides the emoji board's keyboard in the given activity, and does nothing when the board view is
 * not in its window.
 */
package com.torvitra.chatlib

import android.app.Activity
import android.view.View
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.view.EmojiBoardView

internal class HideEmojiBoardRunnable(private val activity: Activity) : Runnable {

    override fun run() {
        val decorView = activity.window.decorView
        logD { "TorviTraChatSdk hideEmojiBoard" }
        decorView.findViewById<View>(R.id.cl_emoji_board)?.let {
            (it.parent as EmojiBoardView).hideKeyBoard()
        }
    }
}
