/*
 * Small extensions: an activity liveness check, plus property wrappers over getTopActivity,
 * getYllApplicationContext and getDp.
 */
@file:JvmName("ActivityExKt")

package com.torvitra.chatlib.utils

import android.app.Activity
import android.content.Context

/**
 * True only while the activity is neither finishing nor destroyed.
 */
fun Activity.isActivityAlive() : Boolean{
    return !this.isFinishing && !this.isDestroyed
}

// Property forms of getTopActivity() / getYllApplicationContext(), kept here: beside them their getters would clash.
val topActivity: Activity? get() = getTopActivity()

val yllApplicationContext: Context get() = getYllApplicationContext()

val Int.dp: Int get() = getDp(this)
