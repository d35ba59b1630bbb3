/*
 * Named Int codes for socket connection state; 1000 is positive, so a bare sign test would count
 * it as connecting, so compare against the constants.
 */
package com.torvitra.chatlib.entity

class SocketConnectionState {
    /**
     * Connection states are Ints: negative means not connected, positive means connecting or
     * connected; 1000 stands apart.
     */
    companion object {
        /** 断开连接 */
        const val DISCONNECTED = -1
        /** 重连等待中 */
        const val WAITING_RECONNECT = -2
        /** 正在连接中 */
        const val CONNECTING = 1
        /** 已连接 */
        const val CONNECTED = 2

        /** 主动断开连接 */
        const val INITIATIVE_DISCONNECTED = 1000;
    }
}
