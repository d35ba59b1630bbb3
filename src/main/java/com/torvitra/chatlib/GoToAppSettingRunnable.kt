/*
 * Runnable that shows a SnackBarDialog over the given activity each time it runs.
 */
package com.torvitra.chatlib

import android.app.Activity
import com.torvitra.chatlib.ui.dialog.SnackBarDialog

internal class GoToAppSettingRunnable(private val activity: Activity) : Runnable {

    override fun run() {
        SnackBarDialog(activity).show()
    }
}
