/*
 * Finds the Activity behind a Context or a BaseYGDialog, and sizes the dialog's window. The two
 * percent setters read a two-value screen size from ScreenUtils and turn the percentage into
 * pixels. They hand the result to setYGDialogWidth(width, screenWidth), which clears the decor
 * background and padding, zeroes the margins and applies the width with a wrap-content height.
 * Nothing is sized while the dialog has no window.
 */
@file:JvmName("DialogExKt")

package com.torvitra.chatlib.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import android.view.WindowManager
import com.torvitra.chatlib.ui.core.BaseYGDialog

/**
 * Unwraps ContextWrapper layers until an Activity is found. Returns null when the chain ends
 * without one, as with the application context.
 */
val Context.asActivity: Activity?
    get() {
        if (this is Activity) {
            return this
        }

        var context = this

        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }

            context = context.baseContext
        }

        return null
    }

/**
 * Walks the chain the same way as asActivity, starting from the dialog's context: each
 * ContextWrapper layer is peeled through baseContext until an Activity appears, and null comes
 * back when the chain ends first.
 */
val BaseYGDialog.mYGActivity: Activity?
    get() {
        var context = this.context

        if (context is Activity) {
            return context
        }

        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }

            context = context.baseContext
        }

        return null
    }

/**
 *设置对话框宽度
 * @receiver Dialog
 * @param widthPercent Float 对话框占比宽度值
 */
@Suppress("DEPRECATION")
fun BaseYGDialog.setYGDialogPortraitWidth(widthPercent: Float) {
    val context = context
    val screenSize: Array<Int> = ScreenUtils.getScreenSize(context)
    // The shorter screen side is used so the width is the same in portrait and landscape:
    // 1080x2340 at 0.8 gives 864.
    val shorterSide = screenSize[0].coerceAtMost(screenSize[1])
    // toInt truncates toward zero, so a side of 1080 at 0.333 gives 359.64 and then 359.
    val width = (shorterSide * widthPercent).toInt()
    setYGDialogWidth(width, screenSize[0])
}

/**
 *设置对话框宽度
 * @receiver Dialog
 * @param widthPercent Float 对话框占比宽度值
 */
@Suppress("DEPRECATION")
fun BaseYGDialog.setYGDialogWidth(widthPercent: Float) {
    val context = context
    val screenSize: Array<Int> = ScreenUtils.getScreenSize(context)
    // The full first screen dimension is used: 1080 at 0.9 gives 972.
    val width = (screenSize[0] * widthPercent).toInt()
    setYGDialogWidth(width, screenSize[0])
}

/**
 * 设置对话框宽度
 * @receiver Dialog
 * @param width Int
 * @param screenWidth Int
 */
@Suppress("DEPRECATION")
fun BaseYGDialog.setYGDialogWidth(width: Int, screenWidth: Int) {
    // With a null window the whole block is skipped and the dialog keeps its size.
    window?.apply {
        // Clearing the decor background and padding keeps the default dialog inset from shrinking
        // the content inside the set width.
        this.decorView.setBackgroundColor(0)
        this.decorView.setPadding(0, 0, 0, 0)

        val layoutParams = this.attributes
        layoutParams?.apply {
            this.width = width
            // Both margins are zeroed so no extra offset is added around the window.
            verticalMargin = 0f
            logD { "BaseYGDialog setYGDialogWidth width:$width" }
            horizontalMargin = 0f
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        this.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Assigning attributes back pushes the changed params to the window.
        this.attributes = layoutParams
        this.decorView.requestLayout()
    }
}
