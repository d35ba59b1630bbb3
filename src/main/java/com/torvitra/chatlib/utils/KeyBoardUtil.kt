/*
 * Shows and hides the soft keyboard through the InputMethodManager system service, using a view's
 * window token or the focused view to say which window is meant.
 */
package com.torvitra.chatlib.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers of the music search box and the emoji board.
 */
object KeyBoardUtil {

    private fun imm(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun hideKeyboard(activity: Activity, view: View? = null) {
        // The token comes from the given view, else the focused view, else the decor view, so
        // hiding works even when nothing has focus.
        val token = (view ?: activity.currentFocus ?: activity.window.decorView).windowToken
        imm(activity).hideSoftInputFromWindow(token, 0)
    }

    fun hideRoomKeyBoard(view: View, context: Context) {
        imm(context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Opens the keyboard for the focused view, e.g. the emoji board's input that just took focus. */
    fun showKeyBoardForced(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        imm(activity).showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }
}
