/*
 * Local result codes: 0 means success, and negative values mark general, send and send-timeout
 * failures.
 */
package com.torvitra.chatlib.constants

object SocketInternalCst {

    /**
     * 成功
     */
    const val OK = 0

    /**
     * 通用错误
     */
    const val Fail = -1

    /**
     * 发送失败
     */
    const val SOCKET_SEND_FAILURE = -1000

    /**
     *  发送超时
     */
    const val SOCKET_SEND_TIME_OUT = -1001
}
