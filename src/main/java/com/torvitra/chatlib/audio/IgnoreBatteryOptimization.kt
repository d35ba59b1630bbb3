/*
 * Invoking this shared object hands straight off to BatteryUtil.ignoreBatteryOptimization.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.utils.BatteryUtil

internal object IgnoreBatteryOptimization : () -> Unit {
    override fun invoke() {
        BatteryUtil.ignoreBatteryOptimization()
    }
}
