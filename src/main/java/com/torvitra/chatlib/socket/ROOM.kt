package com.torvitra.chatlib.socket

/**
 * Description:  房间状态枚举
 *
 */
internal enum class ROOM {
    /**
     * 在房间内, on the ChatRoomService socket
     */
    IN_ROOM_OLD,
    /**
     * 在房间内, kept by ChatNotificationService on the connection socket
     */
    IN_ROOM_NEW,
    /**
     * 已经登出房间
     */
    OUT_ROOM_OLD,
    /**
     * 已连接, outside a room (ChatConnectionService)
     */
    OUT_ROOM_NEW
}
