@file:JvmName("YGChatNotifyEntityKt")

package com.torvitra.chatlib.entity.notify

/**
 * Java callers reach these as YGChatNotifyEntityKt.TYPE_DIALOG and TYPE_TOAST, so the two values
 * must stay distinct.
 */
const val TYPE_DIALOG = 2
const val TYPE_TOAST = 1
