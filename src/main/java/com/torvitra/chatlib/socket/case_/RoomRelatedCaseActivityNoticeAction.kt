/*
 * Converts an activity-notice protobuf response into YGChatActivityNoticeResEntity by printing it
 * as JSON and parsing that with GsonUtils. It then logs the message and hands the entity to the
 * SDK callback stored under key 4918. If parsing returns null, nothing is logged or delivered.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.YGChatActivityNoticeResEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatproto.Client

class RoomRelatedCaseActivityNoticeAction(val res : Client.ActivityNoticeRes) : () -> Unit{
    override fun invoke() {
        // Fields at their default values are still printed and enums come out as ints, so the
        // entity receives every field and must hold enum values as numbers.
        GsonUtils.fromJson(
            JsonFormat.printer()
                .includingDefaultValueFields()
                .printingEnumsAsInts()
                .print(res),
            YGChatActivityNoticeResEntity::class.java)?.let {
            // Printing the message can throw, so the error is caught here and the callback below
            // still runs.
            try{
                logD{
                    "Signalling Receive a notification activity list " +if(isRelease()) JsonFormat.printer()
                        .includingDefaultValueFields()
                        .printingEnumsAsInts()
                        .omittingInsignificantWhitespace().
                        print(res) else JsonFormat.printer()
                        .includingDefaultValueFields()
                        .printingEnumsAsInts().
                        print(res)
                }
            }catch (e : Exception){
                e.printStackTrace()
            }
            TorviTraChatSdk.mYGChatCallbackList[4918]?.safeAs<YGChatCallback<YGChatActivityNoticeResEntity>>()?.onSuccess(it)
        }
    }
}
