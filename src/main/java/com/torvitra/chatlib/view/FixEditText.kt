/*
 * An AppCompatEditText that hides the keyboard through KeyBoardUtil when back reaches it before
 * the input method. It also logs, rather than rethrows, any exception raised while drawing.
 */
package com.torvitra.chatlib.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import com.torvitra.chatlib.utils.KeyBoardUtil

class FixEditText : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Action is not checked, so this runs for both the down and the up event of the back
            // key.
            KeyBoardUtil.hideRoomKeyBoard(this, context)
        }
        // Still passed to the superclass, so normal back handling continues after the keyboard is
        // hidden.
        return super.dispatchKeyEventPreIme(event)
    }

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (ex: Exception) {
            // The exception is only logged as a warning, and that frame may be left partly drawn.
            Log.w("FixEditText", Log.getStackTraceString(ex))
        }
    }
}
