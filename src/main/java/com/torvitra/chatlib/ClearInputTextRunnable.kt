/*
 * Clears the emoji board's input text in the activity returned by getTopActivity, and does nothing
 * if there is no activity or no board view.
 */
package com.torvitra.chatlib

import android.view.View
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.view.EmojiBoardView

internal object ClearInputTextRunnable : Runnable {

    override fun run() {
        getTopActivity()?.let { activity ->
            activity.window.decorView.findViewById<View>(R.id.cl_emoji_board)?.let {
                (it.parent as EmojiBoardView).clearInputText()
            }
        }
    }
}
