package com.torvitra.chatlib.socket.case_

/**
 * Fixed text; ParserMessage16Gift logs the same wording after delivering the result.
 */
object ParserMessage16Log : () -> String {
    override fun invoke(): String {
        return "Signalling Received a receipt message: Send a gift"
    }
}
