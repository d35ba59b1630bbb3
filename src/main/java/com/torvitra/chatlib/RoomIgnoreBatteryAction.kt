/*
 * Action that asks BatteryUtil to exempt the app from battery optimization.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.utils.BatteryUtil

object RoomIgnoreBatteryAction : () -> Unit {
    override fun invoke() {
        BatteryUtil.ignoreBatteryOptimization()
    }
}
