/*
 * One step of the room reply chain, given the chain to continue.
 */
package com.torvitra.chatlib.socket

import com.torvitra.chatproto.Client

interface IBaseCase {
    /**
     * 处理消息
     */
    fun parserMessage(msgHead: Int, message: Client.BusinessRes, chain: IBaseCase)
}
