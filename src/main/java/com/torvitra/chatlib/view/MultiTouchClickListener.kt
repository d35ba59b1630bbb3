package com.torvitra.chatlib.view

import android.view.View

/**
 * 多点触控
 * @property minClickDelayTime 最小点击毫秒间隔时间
 */
abstract class MultiTouchClickListener @JvmOverloads constructor(
    private val minClickDelayTime: Long = 500L
) : View.OnClickListener {

    private var lastClickTime: Long = 0L

    override fun onClick(currentView: View) {
        val currentClickTime = System.currentTimeMillis()
        // Strictly greater, so with 500 ms a click exactly 500 ms later is dropped.
        if (currentClickTime - lastClickTime > minClickDelayTime) {
            // Only accepted clicks reset the timer.
            lastClickTime = currentClickTime
            onMultiTouchClick(currentView)
        }
    }

    /**
     * 多点触控的点击方法
     */
    protected abstract fun onMultiTouchClick(currentView: View)
}
