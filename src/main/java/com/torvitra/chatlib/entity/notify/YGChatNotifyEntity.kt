/*
 * Plain data holder for a notification: seven message strings and one integer type code.
 */
package com.torvitra.chatlib.entity.notify

data class YGChatNotifyEntity(
    val message: String,
    val ArMessage: String,
    val TkMessage: String,
    val EnMessage: String,
    val CNMessage: String,
    val ZnTcMessage: String,
    val ThMessage: String,
    val type: Int
)

const val TYPE_DIALOG = 2
const val TYPE_TOAST = 1
