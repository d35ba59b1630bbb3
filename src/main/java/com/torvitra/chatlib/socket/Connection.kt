package com.torvitra.chatlib.socket

/**
 * Description:  Socket连接状态
 *
 */
enum class Connection {
    /**
     * 未连接
     */
    NOT_STARTED,

    /**
     * 连接中
     */
    STARTED
}
