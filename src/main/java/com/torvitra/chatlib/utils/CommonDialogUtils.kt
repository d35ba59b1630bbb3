/*
 * Shows a confirmation dialog with the library's cancel and sure strings. cancelListener is wired
 * to the negative button and confirm to the positive one. Both callbacks default to doing nothing,
 * and the title defaults to empty.
 */
package com.torvitra.chatlib.utils

import android.app.Activity
import com.torvitra.chatlib.R
import com.torvitra.chatlib.ui.dialog.YGChatConfirmDialog

object CommonDialogUtils {
    fun permissionRequestDialog(
        mActivity: Activity,
        msg: String,
        title: String = "",
        cancelListener: () -> Unit = {},
        confirm: () -> Unit = {}
    ) {
        YGChatConfirmDialog(
            mActivity,
            msg,
            negativeRes = R.string.yyl_game_chat_cancel,
            positiveRes = R.string.yll_game_chat_sure,
            titleStr = title,
            negative = cancelListener,
            positive = confirm
        ).show()
    }
}
