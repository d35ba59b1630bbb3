/*
 * Reads screen orientation, size and navigation-bar state, and rescales the app's display density.
 * getScreenSize goes through getScreenResolution and getSize, which branch on API level. From
 * Android R the current window metrics are measured minus navigation and cutout insets; before R
 * the Display answers directly. resetDensity overwrites the shared DisplayMetrics and keeps the
 * first density it saw in ORIGINAL_DENSITY, so repeated calls scale from that baseline instead of
 * from their own output.
 */
package com.torvitra.chatlib.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.hardware.display.DisplayManagerCompat
import com.torvitra.chatlib.R
import kotlin.math.sqrt

object ScreenUtils {

	fun isOrientationPortrait(context: Context): Boolean {
		return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
	}

	@SuppressLint("PrivateApi")
	private fun checkDeviceHasNavigationBar(activity: Activity): Boolean {
		// 屏幕真实尺寸大于可用尺寸时认为存在 navigation bar
		val display = activity.windowManager.defaultDisplay
		val realMetrics = DisplayMetrics()
		display.getRealMetrics(realMetrics)
		val realHeight = realMetrics.heightPixels
		val realWidth = realMetrics.widthPixels
		val displayMetrics = DisplayMetrics()
		display.getMetrics(displayMetrics)
		val displayHeight = displayMetrics.heightPixels
		val displayWidth = displayMetrics.widthPixels
		return realWidth - displayWidth > 0 || realHeight - displayHeight > 0
	}

	@Suppress("DEPRECATION")
	private fun getDisplay(manager: WindowManager, context: Context): Display? {
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// On R and later the Display is taken from a display context built for the default
			// display, and is null when no default display is found.
			getDisplayPostR(context)
		} else {
			getDisplayPreR(manager)
		}
	}

	@RequiresApi(Build.VERSION_CODES.R)
	private fun getDisplayPostR(context: Context): Display? {
		val manager = DisplayManagerCompat.getInstance(context)
		manager.getDisplay(Display.DEFAULT_DISPLAY)?.let {
			return context.createDisplayContext(it).display
		}
		return null
	}

	private fun getDisplayPreR(manager: WindowManager): Display? {
		@Suppress("DEPRECATION")
		return manager.defaultDisplay
	}

	private fun getScreenResolution(context: Context, isExcludeNav: Boolean = true): Point {
		val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
		return getSize(getDisplay(manager, context), manager, isExcludeNav)
	}

	private fun getSize(display: Display?, manager: WindowManager, isExcludeNav: Boolean = true): Point {
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// This branch measures the window and ignores display, so a null display matters only
			// below R.
			getSizePostR(manager, isExcludeNav)
		} else {
			getSizePreR(display, isExcludeNav)
		}
	}

	@RequiresApi(Build.VERSION_CODES.R)
	private fun getSizePostR(manager: WindowManager, isExcludeNav: Boolean = true): Point {
		val metrics = manager.currentWindowMetrics
		val bounds = metrics.bounds
		@Suppress("DEPRECATION") val windowInsets = metrics.windowInsets
		var insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())
		windowInsets.displayCutout?.let { cutout ->
			val cutoutInset = Insets.of(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
			// Insets.max works per side, so a side with both a bar and a cutout counts once, at
			// the larger value: a 126 px bottom bar and an 80 px top cutout turn 1080x2400 into
			// 1080x2194.
			insets = Insets.max(insets, cutoutInset)
		}
		val horizontal = insets.left + insets.right
		val vertical = insets.top + insets.bottom

		return if (isExcludeNav) {
			Point(bounds.width() - horizontal, bounds.height() - vertical)
		} else {
			Point(bounds.width(), bounds.height())
		}
	}

	private fun getSizePreR(display: Display?, isExcludeNav: Boolean = true): Point {
		val point = Point()
		// A null display leaves the Point at 0,0 rather than throwing.
		if (isExcludeNav) {
			@Suppress("DEPRECATION") display?.getSize(point)
		} else {
			@Suppress("DEPRECATION") display?.getRealSize(point)
		}
		return point
	}

	/**
	 * 判断 Android 虚拟按键栏是否显示
	 */
	private fun isNavigationBarVisible(activity: Activity): Boolean {
		val windowManager = activity.window.windowManager
		val point = Point()
		windowManager.defaultDisplay.getRealSize(point)
		val decorView = activity.window.decorView
		var visible = true
		if (Configuration.ORIENTATION_LANDSCAPE == activity.resources.configuration.orientation) {
			// In landscape the bar sits beside the content, so widths are compared; the !! throws
			// if the content view is absent.
			val contentView = decorView.findViewById<View>(android.R.id.content)!!
			visible = point.x != contentView.width
		} else {
			val rect = Rect()
			decorView.getWindowVisibleDisplayFrame(rect)
			visible = rect.bottom != point.y
		}
		return visible
	}

	fun getScreenSize(context: Context, isExcludeNav: Boolean = true): Array<Int> {
		val size = getScreenResolution(context, isExcludeNav)
		return arrayOf(size.x, size.y)
	}

	private var ORIGINAL_DENSITY = -1f
	fun resetDensity(context: Context) {
		val displayMetrics = context.resources.displayMetrics
		// Worked example: a long side of 1920 px gives scale = 1920 / 1280 = 1.5.
		val scale = displayMetrics.widthPixels.coerceAtLeast(displayMetrics.heightPixels) / 800f.coerceAtLeast(1280f)
		// 以 1280x800、5 英寸屏幕的 dpi 为基准按屏幕尺寸缩放
		val targetDensity = sqrt(2278400.0).toFloat() / 5 / DisplayMetrics.DENSITY_DEFAULT * scale
		// Captured only once because the lines below overwrite displayMetrics.density, and
		// rereading it on a later call would compound the earlier adjustment.
		if (ORIGINAL_DENSITY == -1f) {
			ORIGINAL_DENSITY = displayMetrics.density
		}
		targetDensity.let { target ->
			val density = if (target > ORIGINAL_DENSITY) {
				// Upscaling moves 80% of the way to the target, while downscaling goes all the
				// way: with the 1920 px example the target is about 1.887 x 1.5 = 2.83, so an
				// original 2.0 becomes 2.66 and densityDpi 426.
				ORIGINAL_DENSITY + (target - ORIGINAL_DENSITY) * 0.8f
			} else {
				target
			}

			displayMetrics.density = density
			displayMetrics.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * density).toInt()
			displayMetrics.scaledDensity = density
		}
	}
}
