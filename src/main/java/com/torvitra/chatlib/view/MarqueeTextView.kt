package com.torvitra.chatlib.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Simple Marquee TextView
 *
 */
@SuppressLint("AppCompatCustomView")
class MarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    /**
     * A marquee scrolls only while focused, so this keeps it scrolling whatever holds focus.
     */
    override fun isFocused(): Boolean {
        // return focus state true, so that focusable TextView can work.
        return true
    }
}
