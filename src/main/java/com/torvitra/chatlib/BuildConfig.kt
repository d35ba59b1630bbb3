/*
 * Fixed build constants, inlined as compile-time strings wherever read.
 */
package com.torvitra.chatlib

/**
 * The build's flavour ("game" or "beta") and type ("debug" or "release"), read by the logger.
 */
object BuildConfig {
    const val FLAVOR = "game"
    const val BUILD_TYPE = "debug"
}
