/*
 * Supplies a parserMessage that does nothing, for subclasses to override for their own commands,
 * and a shared log tag.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.socket.IBaseCase
import com.torvitra.chatproto.Client

open class BaseCase : IBaseCase {

    override fun parserMessage(cmd: Int, message: Client.BusinessRes, iBaseCase: IBaseCase) {
    }

    companion object {
        const val TAG = "Signalling"
    }
}
