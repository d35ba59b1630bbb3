/*
 * Filters clicks by wall-clock time and passes the clicks that get through to onNoDoubleClick,
 * which subclasses implement instead of onClick.
 */
package com.torvitra.chatlib.view

import android.view.View

/**
 * Drops a click that comes within minClickDelayTime of the last accepted one (防止连续点击).
 * @property minClickDelayTime 最小点击毫秒间隔时间
 */
abstract class NoDoubleClickListener @JvmOverloads constructor(
    private val minClickDelayTime: Long = 500L
) : View.OnClickListener {

    /**
     * Starting at 0 lets the first click pass, because the current time is far beyond any delay.
     */
    private var lastClickTime: Long = 0L

    override fun onClick(currentView: View) {
        val currentClickTime = System.currentTimeMillis()
        // Strictly greater, so with 500 ms a click exactly 500 ms later is dropped.
        if (currentClickTime - lastClickTime > minClickDelayTime) {
            // Only accepted clicks reset the timer.
            lastClickTime = currentClickTime
            onNoDoubleClick(currentView)
        }
    }

    /**
     * A click that passed the filter.
     */
    protected abstract fun onNoDoubleClick(currentView: View)
}
