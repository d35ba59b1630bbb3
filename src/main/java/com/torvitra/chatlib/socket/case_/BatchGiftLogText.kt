/*
 * Builds the batch-gift log line only when invoked, using protobuf text format, which spreads the
 * message over several lines.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.TextFormat
import com.torvitra.chatproto.Client

class BatchGiftLogText(private val gift: Client.NotifyBatchSendDiamondGift) : () -> String {
    override fun invoke(): String {
        return "Signalling Receive a notification Send Diamond Gift Notifications in Bulk ${TextFormat.printer().printToString(gift)}"
    }
}
