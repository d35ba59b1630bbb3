/*
 * Shows a confirmation dialog telling the user the live stream has disconnected; as it shows a
 * dialog, it must run on the activity's UI thread.
 */
package com.torvitra.chatlib.audio

import android.app.Activity
import com.torvitra.chatlib.R
import com.torvitra.chatlib.ui.dialog.YGChatConfirmDialog

class RtmpStreamingStateDialogRunnable(val activity: Activity) : Runnable {

  override fun run() {
    // The positive button runs IgnoreBatteryOptimization, the negative one runs EmptyAction, and
    // dismissal runs ResetPublisherErrorDialog.
    YGChatConfirmDialog(activity,
      contentRes = R.string.yll_game_chat_live_disconnected,
      positiveRes = R.string.yll_game_chat_sure,
      negative = EmptyAction, positive = IgnoreBatteryOptimization,
      dismissCallback = ResetPublisherErrorDialog).show()
  }
}
