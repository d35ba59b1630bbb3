/*
 * A TextView that routes all-caps changes, input filters and its transformation method through one
 * lazily built EmojiTextViewHelper, so emoji2 handles the text it shows.
 */
package com.torvitra.chatlib.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.TextView

import androidx.emoji2.viewsintegration.EmojiTextViewHelper

/**
 * 支持emoji的TextView
 */
@SuppressLint("AppCompatCustomView")
class YGEmojiTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    TextView(context, attrs, defStyleAttr) {
    private var mEmojiTextViewHelper: EmojiTextViewHelper? = null

    /**
     * Installs the helper's transformation method once, when the view is constructed.
     */
    init {
        this.getEmojiTextViewHelper().updateTransformationMethod()
    }

    /**
     * Creates the helper on first use and reuses it afterwards; init and both overrides reach it
     * only through here, never through the field directly.
     */
    private fun getEmojiTextViewHelper(): EmojiTextViewHelper {
        if (this.mEmojiTextViewHelper == null) {
            this.mEmojiTextViewHelper = EmojiTextViewHelper(this)
        }

        return this.mEmojiTextViewHelper!!
    }

    override fun setAllCaps(allCaps: Boolean) {
        super.setAllCaps(allCaps)
        this.getEmojiTextViewHelper().setAllCaps(allCaps)
    }

    /**
     * A null filter array is passed through unchanged; otherwise the helper returns the array with
     * its emoji filter included.
     */
    override fun setFilters(filters: Array<InputFilter>?) {
        super.setFilters(
            if (filters != null) this.getEmojiTextViewHelper().getFilters(
                filters
            ) else null
        )
    }
}
