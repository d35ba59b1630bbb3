/*
 * Shows the owner-changed toast from a Runnable. The context is the activity from getTopActivity
 * and the text comes from getYllString. The toast is long, and it is centred on devices below API
 * 30.
 */
package com.torvitra.chatlib.socket.case_

import android.os.Build
import android.view.Gravity
import android.widget.Toast
import com.torvitra.chatlib.R
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.getYllString

/**
 * Shows the owner changed toast on the top activity; with no top activity nothing is shown, and
 * any exception is printed instead of thrown to the caller.
 */
class UnionOwnerChangeToast : Runnable {

    override fun run() {
        try {
            val activity = getTopActivity()
            if (activity != null) {
                val toastText = getYllString(R.string.yll_game_chat_room_owner_changed_toast)
                // The toast is created with null text and filled in by setText, so the text from
                // getYllString is used as it is.
                val toast = Toast.makeText(activity, null, Toast.LENGTH_LONG).apply {
                    setText(toastText)
                    // Gravity is ignored for text toasts from API 30 on
                    if (Build.VERSION.SDK_INT < 30) {
                        setGravity(Gravity.CENTER, 0, 0)
                    }
                }
                toast.show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
