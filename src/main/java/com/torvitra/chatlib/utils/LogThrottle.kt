/*
 * Runs a block only when more than intervalMs have passed since the last run it allowed; each
 * instance is its own separate gate.
 */
package com.torvitra.chatlib.utils

class LogThrottle {

    var time: Long = 0

    fun throttle(intervalMs: Int = 10000, run: () -> Unit) {
        val ct = System.currentTimeMillis()
        // Runs at most once per interval. The first call always runs because time starts at 0.
        if (ct - time > intervalMs) {
            time = ct
            run.invoke()
        }
    }
}
