/*
 * Fixed width and height pairs for the video window; each landscape entry swaps its portrait pair,
 * e.g. 90 by 160 dp becomes 160 by 90 dp.
 */
package com.torvitra.chatlib.entity.model

import com.torvitra.chatlib.utils.dp

/**
 * Sizes of the live video window in px. BIG is -1 x -1, which the window takes as full screen.
 */
enum class YGChatVideoPlaySizeEnum(val width: Int, val height: Int) {
    VID_SMALL_PORTRAIT(90.dp, 160.dp),
    VID_MEDIUM_PORTRAIT(135.dp, 240.dp),
    VID_BIG_PORTRAIT(-1, -1),
    VID_SMALL_LANDSCAPE(160.dp, 90.dp),
    VID_MEDIUM_LANDSCAPE(240.dp, 135.dp),
    VID_BIG_LANDSCAPE(-1, -1)
}
