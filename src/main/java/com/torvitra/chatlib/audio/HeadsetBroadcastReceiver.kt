/*
 * Turns headset plug broadcasts into a plugged or unplugged call on the given event handler. Other
 * actions and intents without a state extra are ignored, and nothing happens when no handler was
 * given.
 */
package com.torvitra.chatlib.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 监听耳机的状态
 */
class HeadsetBroadcastReceiver(private val eventHandler: HeadsetEventHandler?) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (Intent.ACTION_HEADSET_PLUG.equals(action, ignoreCase = true)) {
            if (intent.hasExtra("state")) {
                val headSetState = intent.getIntExtra("state", -1)
                val headSetName = intent.getStringExtra("name")
                val hasMicrophone = intent.getIntExtra("microphone", -1)
                // State 1 maps to plugged and 0 to unplugged; the -1 default or any other value
                // sends nothing.
                if (headSetState == 0 || headSetState == 1) {
                    // 为了区分此消息是否由本 APP 接收的，可以在此调用麦克风状态监听模块询问当前麦克风状态
                    eventHandler?.notifyHeadsetPlugged(headSetState == 1)
                }
            }
        }
    }
}
