/*
 * Adjusts an activity window's system bars: status bar height, light icon mode, navigation bar
 * visibility, a transparent status bar with content drawn beneath it, and immersive hiding. Most
 * helpers read and rewrite the decor view's systemUiVisibility flags, so later calls can undo bits
 * set by earlier ones.
 */
package com.torvitra.chatlib.utils

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * Status and navigation bar helpers of the SDK's screens and the emoji board.
 */
object BarUtils {

    /** Status bar height in px, 0 when the system has none. */
    fun getStatusBarHeight(): Int {
        val res = Resources.getSystem()
        // Looks up the framework's own status_bar_height dimension in the system resources. An id
        // of 0 means it is not defined.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Light mode draws dark status bar icons; false draws light ones. */
    fun setStatusBarLightMode(window: Window, isLightMode: Boolean) {
        val decorView = window.decorView
        decorView.systemUiVisibility = if (isLightMode) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light-status-bar bit and keeps all other flags.
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    fun setNavBarVisibility(window: Window, isVisible: Boolean) {
        // Both flags are set or cleared together. Hiding makes the navigation bar
        // sticky-immersive, and showing removes both flags.
        val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        val decorView = window.decorView
        decorView.systemUiVisibility = if (isVisible) {
            decorView.systemUiVisibility and flags.inv()
        } else {
            decorView.systemUiVisibility or flags
        }
    }

    /** The content is laid out under a transparent status bar. */
    fun transparentStatusBar(activity: Activity) {
        val window = activity.window
        // A translucent status bar draws its own scrim, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // needed for statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    fun addMarginTopEqualStatusBarHeight(view: View) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Adds to whatever margin is already there, so calling twice adds the height twice.
            // Views without margin params are left alone.
            it.topMargin += getStatusBarHeight()
            view.layoutParams = it
        }
    }

    /** Immersive-sticky hidden navigation (and status) bar, the flags of the game's own screen. */
    fun hideNavigationBar(activity: Activity?) {
        // Assigns the flags rather than ORing them in, so flags set earlier, such as the light
        // status bar, are dropped.
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /** While the keyboard is up the navigation bar shows, translucent over the content. */
    fun translucentNavigation(activity: Activity?) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }
}
