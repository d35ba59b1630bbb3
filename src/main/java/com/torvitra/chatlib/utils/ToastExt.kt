/*
 * Shows long toasts on whichever activity getTopActivity returns, after switching to that
 * activity's UI thread, and offers a Fragment color shortcut. Each toast helper looks up the top
 * activity twice: once to reach its UI thread and again inside the posted block, which returns
 * quietly if none is there by then. Text is produced on the UI thread, and any exception while
 * building or showing the toast is printed and swallowed.
 */
package com.torvitra.chatlib.utils

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Fragment.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)
/**
 * The receiver Context is not used; the toast is attached to the top activity.
 */
fun Context.toast(value: () -> CharSequence) {
    getTopActivity()?.runOnUiThread {
        try {
            var topActivity = getTopActivity()
            if (null == topActivity) return@runOnUiThread
            val toast = Toast.makeText(topActivity, null, Toast.LENGTH_LONG)
            val sequence = value()
            toast.setText(sequence)
            // Centering applies only below Android R, where text toasts still honor setGravity.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun toast(value: () -> CharSequence) {
    getTopActivity()?.runOnUiThread {
        try {
            var topActivity = getTopActivity()
            if (null == topActivity) return@runOnUiThread
            val sequence = value()
            val toast = Toast.makeText(topActivity, null, Toast.LENGTH_LONG)
            toast.setText(sequence)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun toast(resId: Int) {
    getTopActivity()?.runOnUiThread {
        try {
            var topActivity = getTopActivity()
            if (null == topActivity) return@runOnUiThread
            val sequence = getYllString(resId)
            val toast = Toast.makeText(topActivity, null, Toast.LENGTH_LONG)
            toast.setText(sequence)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
