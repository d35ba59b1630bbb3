package com.torvitra.chatlib.socket

/**
 * Description:  房间状态枚举
 *
 */
internal enum class ROOM {
    /**
     * 已经登录房间
     */
    IN_ROOM_OLD,
    /**
     * 正在登录房间
     */
    IN_ROOM_NEW,
    /**
     * 已经登出房间
     */
    OUT_ROOM_OLD,
    /**
     * 正在登出房间
     */
    OUT_ROOM_NEW
}
