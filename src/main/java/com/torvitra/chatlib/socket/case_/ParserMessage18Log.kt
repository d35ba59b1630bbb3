package com.torvitra.chatlib.socket.case_

/**
 * Fixed text; ParserMessage18Renew logs the same wording after renewing.
 */
object ParserMessage18Log : () -> String {
    override fun invoke(): String {
        return "Signalling Receipt message received: key acquisition"
    }

}
