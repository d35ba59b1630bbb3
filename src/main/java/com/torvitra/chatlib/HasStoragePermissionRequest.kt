/*
 * Runnable that shows the storage permission dialog through CommonDialogUtils, filling the title
 * with the app label via replaceX. The first callback it passes does nothing. The second callback
 * logs, then requests the given permissions under requestCode.
 */
package com.torvitra.chatlib

import android.app.Activity
import androidx.core.app.ActivityCompat
import com.torvitra.chatlib.utils.CommonDialogUtils
import com.torvitra.chatlib.utils.getYllString
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.replaceX

internal class HasStoragePermissionRequest(
    private val activity: Activity,
    private val permissions: Array<String>,
    private val requestCode: Int
) : Runnable {

    override fun run() {
        logD { "TorviTraChatSdk no storage permission" }
        // Application label shown in the permission dialog title
        val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
        // The label is read through its resource id, so the app label must be declared as a string
        // resource for this lookup to succeed.
        val appName = activity.resources.getString(packageInfo.applicationInfo!!.labelRes)
        CommonDialogUtils.permissionRequestDialog(
            activity,
            getYllString(R.string.yll_game_chat_permission_audio_content),
            getYllString(R.string.yll_game_chat_permission_audio_title).replaceX(appName),
            {},
            {
                logD { "TorviTraChatSdk request storage permission" }
                // Android delivers the user's answer to the activity's onRequestPermissionsResult
                // with this same requestCode.
                ActivityCompat.requestPermissions(activity, permissions, requestCode)
            }
        )
    }
}
