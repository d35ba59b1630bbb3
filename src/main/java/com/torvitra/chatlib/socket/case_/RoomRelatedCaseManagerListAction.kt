/*
 * Handles a successful room manager list reply. The protobuf is printed to JSON, and GsonUtils
 * turns that into a YGChatRoomManagerListEntity. The entity goes to the callback held under key
 * 4045 in mYGChatCallbackList. Inside the logD lambda the reply is printed once more, to build the
 * log text.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatRoomManagerListEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

/**
 * Converts a manager-list response to YGChatRoomManagerListEntity for the callback under key 4045.
 * A null parse result or a missing callback drops it silently.
 */
internal class RoomRelatedCaseManagerListAction(private val res: Client.RoomManagerListRes) :
    () -> Unit {
    override fun invoke() {
        // A print failure here escapes invoke, because only the log step below is guarded.
        JsonFormat.printer().includingDefaultValueFields()
            .printingEnumsAsInts().print(res).let {
                // Here it is the JSON string. In the inner let below, it becomes the parsed
                // entity.
                GsonUtils.fromJson(it, YGChatRoomManagerListEntity::class.java)
                    ?.let {
                        // A null from the lookup or from safeAs skips onSuccess without error.
                        TorviTraChatSdk.mYGChatCallbackList.get(4045).safeAs<YGChatCallback<YGChatRoomManagerListEntity>>()
                            ?.onSuccess(it)
                    }
                // Logging runs after delivery, so a logging failure cannot block the callback.
                try {
                    // Release builds log compact single-line JSON, and other builds log the
                    // indented form.
                    logD { "Signalling Received receipt message:room manager list ${
                        if (isRelease())
                            JsonFormat.printer().includingDefaultValueFields()
                                .printingEnumsAsInts().omittingInsignificantWhitespace().print(res)
                        else
                            JsonFormat.printer().includingDefaultValueFields()
                                .printingEnumsAsInts().print(res)
                    }" }
                } catch (e: Exception) {
                    // Errors from the log step are printed and swallowed, so invoke still returns
                    // normally.
                    e.printStackTrace()
                }
            }
    }
}
