@file:JvmName("ActivityExKt")

package com.torvitra.chatlib.utils

import android.app.Activity

fun Activity.isActivityAlive() : Boolean{
    return !this.isFinishing && !this.isDestroyed
}
