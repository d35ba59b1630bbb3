/*
 * Shows a server system notification to the user. The protobuf message is turned into JSON and
 * read into YGChatNotifyEntity. On the top activity's UI thread, a message is picked by the
 * configured language. It then appears as a long toast or as a one-button confirm dialog,
 * depending on the entity type. Nothing is shown when parsing returns null, the generic message
 * field is empty, no activity is on top, or no config is loaded.
 */
package com.torvitra.chatlib.socket.case_

import android.os.Build
import android.view.Gravity
import android.widget.Toast
import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.R
import com.torvitra.chatlib.constants.YGChatLanguageCode
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.notify.TYPE_DIALOG
import com.torvitra.chatlib.entity.notify.TYPE_TOAST
import com.torvitra.chatlib.entity.notify.YGChatNotifyEntity
import com.torvitra.chatlib.ui.dialog.YGChatConfirmDialog
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatproto.Client

//系统通知
internal class SystemNotifyAction(private val notify: Client.SystemNotify) : () -> Unit {
    override fun invoke() {
        GsonUtils.fromJson(
            JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(notify),
            YGChatNotifyEntity::class.java
        )?.let { entity ->
            if (entity.message.isNotEmpty()) getTopActivity()?.let { activity ->
                activity.runOnUiThread {
                    // Without a loaded config no language can be picked, so the notification is
                    // dropped silently.
                    DataManager.mConfigEntity?.let { config ->
                        val message = when (config.language) {
                            // Language codes 1 to 6 pick a localized field. Any other value falls
                            // back to ArMessage, the same as code 2.
                            YGChatLanguageCode.ENGLISH -> entity.EnMessage
                            YGChatLanguageCode.ARABIC -> entity.ArMessage
                            YGChatLanguageCode.TURKISH -> entity.TkMessage
                            YGChatLanguageCode.CHINESE -> entity.CNMessage
                            YGChatLanguageCode.CHINESE_TC -> entity.ZnTcMessage
                            YGChatLanguageCode.TH -> entity.ThMessage
                            else -> entity.ArMessage
                        }
                        // Only TYPE_TOAST and TYPE_DIALOG are handled. Any other type value shows
                        // nothing.
                        when (entity.type) {
                            // The toast looks up the top activity again, so it may attach to a
                            // different activity than the one captured above. Exceptions while
                            // building or showing it are caught and printed.
                            TYPE_TOAST -> getTopActivity()?.runOnUiThread {
                                try {
                                    getTopActivity()?.let { top ->
                                        val toast = Toast.makeText(top, null, Toast.LENGTH_LONG)
                                        toast.setText(message)
                                        // From Android 11 (API 30) text toasts ignore gravity, so
                                        // the centring is applied only on older versions.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                            toast.setGravity(Gravity.CENTER, 0, 0)
                                        }
                                        toast.show()
                                    }
                                } catch (re: Exception) {
                                    re.printStackTrace()
                                }
                            }
                            // The dialog uses the activity captured earlier, and its positive
                            // button runs an empty action.
                            TYPE_DIALOG -> YGChatConfirmDialog(
                                activity,
                                message,
                                positiveRes = R.string.yll_game_chat_sure,
                                positive = {}
                            ).show()
                        }
                    }
                }
            }
        }
    }
}
