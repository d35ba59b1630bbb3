/*
 * Integer IDs for the two voice platforms: Agora is 1 and Zego is 2.
 */
package com.torvitra.chatlib.constants

internal object PlatformCst {
    /**
     * Agora平台
     */
    const val PLATFORM_AGORA = 1

    /**
     * Zego平台
     */
    const val PLATFORM_ZEGO = 2
}
