/*
 * Handles replies to the screen-sharing commands 4902, 4904, 4906 and 4907, and passes any other
 * command on to the given IBaseCase. Each branch parses the body into a protobuf response. It then
 * calls RoomMessageScope.handleMessage with an error lambda routed to parserErrorCode and a
 * success lambda. Success lambdas update DataManager.mLiveUserId and notify the callback
 * registered under the same command number. For 4906, the success lambda also opens the viewer
 * window for the current sharer.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.socket.IBaseCase
import com.torvitra.chatlib.socket.RoomMessageScope
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatlib.utils.topActivity
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import com.torvitra.chatproto.Client

class RoomLiveRelatedCase : BaseCase() {
    override fun parserMessage(
        cmd: Int,
        message: Client.BusinessRes,
        iBaseCase: IBaseCase
    ) {
        // Commands not listed below go to iBaseCase, which receives itself as the next handler.
        when (cmd) {
            4902 -> {
                logD { "$TAG Received receipt message: anchor turn on screen sharing" }
                with(RoomMessageScope) {
                    // runCatching with getOrNull turns a malformed body into null. In that case
                    // neither lambda runs and no callback is notified.
                    kotlin.runCatching { Client.RoomOpenLiveRes.parseFrom(message.body) }
                        .getOrNull()?.let { res ->
                            res.handleMessage(
                                4902,
                                { errorCmd, errorCode -> parserErrorCode(errorCmd, errorCode) }
                            ) {
                                // Records the local user's id as the active sharer. If
                                // mConfigEntity or userId is null, mLiveUserId keeps its previous
                                // value.
                                DataManager.mConfigEntity?.userId?.let { DataManager.mLiveUserId = it }
                                // The ?. chain skips onSuccess when the lookup and cast yield
                                // null.
                                TorviTraChatSdk.mYGChatCallbackList.get(4902)
                                    .safeAs<YGChatCallback<Unit>>()
                                    ?.onSuccess(Unit)
                            }
                        }
                }
            }

            4904 -> {
                logD { "$TAG Received receipt message: anchor turn off screen sharing" }
                with(RoomMessageScope) {
                    kotlin.runCatching { Client.RoomCloseLiveRes.parseFrom(message.body) }
                        .getOrNull()?.let { res ->
                            res.handleMessage(
                                4904,
                                { errorCmd, errorCode -> parserErrorCode(errorCmd, errorCode) }
                            ) {
                                // Zero means no active sharer, and the 4906 branch tests for
                                // exactly this value.
                                DataManager.mLiveUserId = 0L
                                TorviTraChatSdk.mYGChatCallbackList.get(4904)
                                    .safeAs<YGChatCallback<Unit>>()
                                    ?.onSuccess(Unit)
                            }
                        }
                }
            }
            4906 -> {
                logD { "$TAG Received receipt message: User watching screen sharing" }
                with(RoomMessageScope) {
                    kotlin.runCatching { Client.RoomCloseLiveRes.parseFrom(message.body) }
                        .getOrNull()?.let { res ->
                            res.handleMessage(
                                4906,
                                { errorCmd, errorCode -> parserErrorCode(errorCmd, errorCode) }
                            ) {
                                // The window opens only when a sharer id is known. The callback
                                // below fires in either case.
                                if (DataManager.mLiveUserId != 0L) {
                                    // With no top activity, no window is shown. runOnUiThread
                                    // moves the show call onto the main thread because it creates
                                    // UI.
                                    topActivity?.apply {
                                        runOnUiThread {
                                            YGScreenVideoPlayWindow.show(
                                                DataManager.mLiveUserId,
                                                this@apply
                                            )
                                        }
                                    }
                                }
                                TorviTraChatSdk.mYGChatCallbackList.get(4906)
                                    .safeAs<YGChatCallback<Unit>>()
                                    ?.onSuccess(Unit)
                            }
                        }
                }
            }
            // The viewer-exit reply is parsed with the same response type as the other close
            // commands.
            4907 -> {
                logD { "$TAG Received receipt message: Viewer exits screen sharing" }
                with(RoomMessageScope) {
                    kotlin.runCatching { Client.RoomCloseLiveRes.parseFrom(message.body) }
                        .getOrNull()?.let { res ->
                            res.handleMessage(
                                4907,
                                { errorCmd, errorCode -> parserErrorCode(errorCmd, errorCode) }
                            ) {

                            }
                        }
                }
            }
            else -> iBaseCase.parserMessage(cmd, message, iBaseCase)
        }
    }
}
