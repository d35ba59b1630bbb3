/*
 * Brief bottom bar with no background dim, whose single action opens the app's settings screen
 * through PermissionUtils and then closes the bar. Otherwise it closes itself after a 1500L delay
 * posted to the main thread.
 */
package com.torvitra.chatlib.ui.dialog

import android.app.Activity
import android.view.Gravity
import android.view.Window
import android.widget.TextView

import com.torvitra.chatlib.R
import com.torvitra.chatlib.permissions.PermissionUtils
import com.torvitra.chatlib.ui.core.BaseYGDialog
import com.torvitra.chatlib.utils.postToMainThread
import com.torvitra.chatlib.utils.setYGDialogPortraitWidth

class SnackBarDialog(
    val activity: Activity,
    themeResId: Int = 0
) : BaseYGDialog(activity, themeResId) {

    init {
        initYGDialog()
    }

    private fun initYGDialog() {
        window?.setWindowAnimations(R.style.room_anim_user_info)
        window?.setGravity(Gravity.BOTTOM)
        window?.setDimAmount(0f)

        // requestFeature must be called before setContentView, because Android rejects it once
        // content has been added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.yll_game_chat_room_snack_bar)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // The layout must contain this view; otherwise the non-null assertion throws during
        // construction.
        val tvAppSettings: TextView = findViewById(R.id.tv_app_settings)!!
        tvAppSettings.setOnClickListener {
            PermissionUtils.openAppSettings(activity)
            dismiss()
        }

        // The timer starts when the dialog is constructed, not when it is shown, so a bar shown
        // later stays visible for less than the full delay.
        postToMainThread(1500L) {
            dismiss()
        }
    }

    override fun onStart() {
        setYGDialogPortraitWidth(0.93f)
        super.onStart()
    }
}
