/*
 * Permission helpers for checking grants before asking, reading request results, deciding whether
 * to explain, and opening the app's settings page when asking again would not show a dialog.
 */
package com.torvitra.chatlib.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * With no permissions passed, hasSelfPermissions is true because all() holds on an empty array,
 * while verifyPermissions is false on empty results, as an interrupted request delivers.
 */
object PermissionUtils {

    /** True when every permission is granted. */
    fun hasSelfPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** True when the request returned results and all of them are granted. */
    fun verifyPermissions(vararg grantResults: Int): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /** False when none may be explained again, i.e. the user denied them for good. */
    fun shouldShowRequestPermissionRationale(activity: Activity, vararg permissions: String): Boolean =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    fun openAppSettings(activity: Activity) {
        // The package: URI names this app, so the details screen opens for it; starting from an
        // activity needs no new-task flag.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
        )
    }
}
