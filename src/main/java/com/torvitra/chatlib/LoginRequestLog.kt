/*
 * Builds a login log line that renders the request builder as JSON, with default-valued fields
 * included and enums printed as numbers.
 */
package com.torvitra.chatlib

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatproto.Client

class LoginRequestLog(private val loginRequest: Client.LogInReq.Builder) : () -> String {
    override fun invoke(): String {
        // Release builds drop insignificant whitespace to print one compact line, while other
        // builds keep the printer's indented layout.
        return "TorviTraChatSdk login request：${
            if (isRelease()) {
                JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts()
                    .omittingInsignificantWhitespace().print(loginRequest)
            } else {
                JsonFormat.printer().includingDefaultValueFields()
                    .printingEnumsAsInts().print(loginRequest)
            }
        }"
    }
}
