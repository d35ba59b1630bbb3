/*
 * Converts a room-silence protobuf response into YGChatUserSilenceListEntity through JSON printing
 * and GsonUtils, logs it, then delivers the entity to the callback under key 4920. If parsing
 * returns null, both the log and the delivery are skipped.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatUserSilenceListEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

class RoomRelatedCaseSilenceAction(val res : Client.RoomSilenceRes) : () -> Unit{
    override fun invoke() {
        GsonUtils.fromJson(
            JsonFormat.printer()
                .includingDefaultValueFields()
                .printingEnumsAsInts()
                .print(res),
            YGChatUserSilenceListEntity::class.java)?.let {
            try{
                // Release builds log compact single-line JSON by omitting whitespace, while other
                // builds log the indented form.
                logD{
                    "Signalling Receive a message silence list " +if(isRelease()) JsonFormat.printer()
                        .includingDefaultValueFields()
                        .printingEnumsAsInts()
                        .omittingInsignificantWhitespace().
                        print(res) else JsonFormat.printer()
                        .includingDefaultValueFields()
                        .printingEnumsAsInts().
                        print(res)
                }
            }catch (e : Exception){
                // Catching a print failure here means the callback below is not skipped.
                e.printStackTrace()
            }

            TorviTraChatSdk.mYGChatCallbackList[4920]?.safeAs<YGChatCallback<YGChatUserSilenceListEntity>>()?.onSuccess(it)
        }
    }
}
