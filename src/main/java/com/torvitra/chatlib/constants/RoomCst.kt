/*
 * Room mode type values 0, 1 and 2, which are visible only inside this module.
 */
package com.torvitra.chatlib.constants

internal const val ROOM_MODE_TYPE_NORMAL0 = 0 //语音房

internal const val ROOM_MODE_TYPE_NORMAL1 = 1 //虚拟玩法

internal const val ROOM_MODE_TYPE_TEMP = 2 //临时语音房
