/*
 * Hands a reply to each case in list order, passing this chain so a case can continue it. Once
 * index reaches the list size, further calls return without doing anything.
 */
package com.torvitra.chatlib.socket

import com.torvitra.chatproto.Client

/**
 * Description:  处理消息责任链
 *
 */
class RoomSocketCaseChain(private val caseList: List<IBaseCase>) : IBaseCase {

    var index = 0

    override fun parserMessage(msgHead: Int, message: Client.BusinessRes, chain: IBaseCase) {
        if (index == caseList.size) return
        val baseCase: IBaseCase = caseList[index++]
        baseCase.parserMessage(msgHead, message, this)
    }
}
