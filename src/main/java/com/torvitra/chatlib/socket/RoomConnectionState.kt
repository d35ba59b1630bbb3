/*
 * Process-wide socket and room state. Most fields are volatile for cross-thread reads, but mCmd
 * and mReplyCode are not.
 */
package com.torvitra.chatlib.socket

/**
 * Socket连接状态
 */
internal object RoomConnectionState {
    @Volatile
    internal var mHeadCode = 0
    @Volatile
    internal var mReConnect = false
    @Volatile
    internal var roomState = ROOM.OUT_ROOM_OLD
    @Volatile
    internal var connectionState = Connection.NOT_STARTED
    internal var mCmd = 0
    internal var mReplyCode = 0
    @Volatile
    internal var isAuthedState = false
}
