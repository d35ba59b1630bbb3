/*
 * Receives headset plug changes, with optional extra values from the sender.
 */
package com.torvitra.chatlib.audio

interface HeadsetEventHandler {
    fun notifyHeadsetPlugged(plugged: Boolean, vararg extra: Any)
}
