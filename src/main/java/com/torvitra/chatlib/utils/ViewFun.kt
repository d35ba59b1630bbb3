/*
 * Extension and top-level helpers for views and resources. They cover visibility switching, dp and
 * sp to pixel conversion through the system display metrics, resizing, RTL detection from the
 * locale, throttled clicks and double-tap handling, color and drawable lookup, and detaching a
 * view from its parent. Only the cooldown listener keeps state, a lastTime private to each
 * listener it installs.
 */
package com.torvitra.chatlib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat

/**
 * view set visible
 */
fun View.gone() {
    // Assigns only when the value differs, so repeated calls leave an already gone view untouched.
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun View.invisible() {
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}

fun View.visible() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun setDp(value: Int, dp: Int) {

}

fun setDp(value: Float, dp: Float) {

}

/**
 * Uses the system display metrics rather than a Context's, and toInt() truncates: 3 dp at density
 * 2.625 gives 7.875, returned as 7.
 */
fun getDp(value: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

/**
 * Same conversion as the Int version but keeps the fraction, e.g. 7.875 rather than 7.
 */
fun getDp(value: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        Resources.getSystem().displayMetrics
    )
}

fun setSp(value: Int, dp: Int) {


}

fun setSp(value: Float, dp: Float) {

}

/**
 * Sp scales by the scaled density, which follows the user's font size setting, so the result can
 * differ from getDp for the same value.
 */
fun getSp(value: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        value.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

fun getSp(value: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        value,
        Resources.getSystem().displayMetrics
    )
}

/**
 * False maps to GONE, never INVISIBLE, so a hidden view also gives up its layout space.
 */
fun View.setVisible(isVisible: Boolean) {
    if (isVisible) {
        visible()
    } else {
        gone()
    }
}


/**
 *  view extension
 */
inline fun View.resize(width: Int, height: Int) {
    // Does nothing while the view has no layout params. Assigning the same object back matters
    // because setLayoutParams requests a new layout, which changing the fields alone would not do.
    layoutParams?.run {
        val params = this
        params.width = width
        params.height = height
        layoutParams = params
    }
}


/**
 * 判断 ltr or rtl
 */
fun Context.isRtl(): Boolean =
    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // From API 24 the first entry of the locale list is used; older versions expose only the
        // single locale field.
        this.resources.configuration.locales[0]
    } else {
        this.resources.configuration.locale
    }).let {
        // Direction comes from the locale's language, not from the view's resolved layout
        // direction.
        TextUtilsCompat.getLayoutDirectionFromLocale(it) == ViewCompat.LAYOUT_DIRECTION_RTL
    }


/**
 * 防误触 点击事件
 */
fun View.setOnClickListenerCooldown(
    coolDown: Long = 1_000L,
    action: (View) -> Unit
) {
    // Each call replaces any earlier click listener with a new one whose lastTime starts at 0, so
    // the first click always passes.
    setOnClickListener(object : View.OnClickListener {
        var lastTime: Long = 0L

        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // Strictly greater: with the default 1000, a click at t+1000 after one at t is dropped
            // and one at t+1001 runs. lastTime moves only on accepted clicks, so ignored taps
            // don't extend the wait.
            if (currentTimeMillis - lastTime > coolDown) {
                action(v)
                lastTime = currentTimeMillis
            }
        }
    })
}

@SuppressLint("ClickableViewAccessibility")
inline fun <T : View> T.doubleClick(crossinline block: (T) -> Unit) {
    // One detector is made per call and captured by the touch listener below, which feeds it every
    // event.
    GestureDetectorCompat(context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return super.onDoubleTapEvent(e)
            }

            // Forwarding single taps to performClick keeps the normal click listener working,
            // since the touch listener consumes every event. Only a tap that no second tap
            // follows is confirmed, so a double tap runs block alone.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                performClick()
                return true
            }

            // Fires on the second tap; block receives the receiver typed as T.
            override fun onDoubleTap(e: MotionEvent): Boolean {
                block.invoke(this@doubleClick)
                return true
            }
        }).let { gestureDetector ->
        setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // Consuming every event keeps the view's own onTouchEvent from running, so its pressed
            // state and long click no longer happen.
            return@setOnTouchListener true
        }
    }
}

/**
 * 获取颜色
 */
fun View.color(@ColorRes colorRes: Int): Int {
    // Resolves against the view's own context, so the color follows that context's theme and
    // configuration.
    return ContextCompat.getColor(context, colorRes)
}

fun color(@ColorRes colorRes: Int): Int {
    // Needs no view and resolves against yllApplicationContext instead.
    return ContextCompat.getColor(yllApplicationContext, colorRes)
}

fun drawable(@DrawableRes id: Int): Drawable {
    // From API 23 the overload taking a theme is called with null; earlier versions use the
    // single-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) yllApplicationContext.resources.getDrawable(
        id,
        null
    ) else yllApplicationContext.resources.getDrawable(id)
}

/**
 * The as? cast yields null when there is no parent or the parent isn't a ViewGroup, and then
 * nothing happens.
 */
fun View.removeSelf() {
    (parent as? ViewGroup)?.removeView(this)
}
