/*
 * Handles three kinds of room reply that arrive over the socket, chosen by head code: 4001 leaves
 * a room, 4000 logs in and 4047 switches rooms; every other code is passed on to the given
 * IBaseCase. Each reply body is parsed as its protobuf type inside RoomMessageScope, and
 * handleMessage then runs either an error block or a success block. The blocks share state held in
 * DataManager (room info, mic user map, live user id), in RoomConnectionState (reconnect flag,
 * room state, head code) and in the callback map on TorviTraChatSdk, which is keyed by head code.
 * Login and switch turn the protobuf into YGChatRoomLiveInfoEntity by printing it as JSON and
 * reading that with Gson. They join the audio channel only from AudioChatManager.init's
 * initComplete. A login to a temporary room then also loads the mic list and merges it into the
 * stored room info.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatChannelParameter
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.audio.IAudioChatManager
import com.torvitra.chatlib.audio.ILeaveChannel
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.constants.ROOM_MODE_TYPE_TEMP
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGChatLoadMicResEntity
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.entity.YGMicPayEntity
import com.torvitra.chatlib.entity.common.YGChatUserMicInfoEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicUpEntity
import com.torvitra.chatlib.music.player.MusicPlayerCommand
import com.torvitra.chatlib.socket.IBaseCase
import com.torvitra.chatlib.socket.ROOM
import com.torvitra.chatlib.socket.RoomConnectionState
import com.torvitra.chatlib.socket.RoomMessageScope
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.safeAs
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import com.torvitra.chatproto.Client

/**
 * Acts on the login, logout and switch replies itself; for any other head code it calls the
 * supplied iBaseCase and passes that same object as its third argument.
 */
class RoomLoginRelatedCase : BaseCase() {

    /**
     * The head code picks the protobuf type used to parse message.body. A body that fails to parse
     * is dropped without a word: runCatching(...).getOrNull() gives null, so no block runs and no
     * callback is told.
     */
    override fun parserMessage(headCode: Int, message: Client.BusinessRes, iBaseCase: IBaseCase) {
        when (headCode) {
            // Logout reply. Both the error path and the success path take down the window, the
            // audio service and the bound service. Only the success path reports to the caller.
            4001 -> {
                RoomMessageScope.run {
                    // If this parse fails, nothing is torn down and the 4001 callback stays in the
                    // map.
                    runCatching { Client.LogOutRes.parseFrom(message.body) }.getOrNull()?.let {
                        // On an error code the room is still torn down: the video window is
                        // closed, the audio service destroyed, room info cleared and reconnecting
                        // stopped. The 4001 callback is neither invoked nor removed here.
                        handleMessage(it, 4001, errorBlock = { code, subCode ->
                            parserErrorCode(code, subCode)
                            YGScreenVideoPlayWindow.dismiss()
                            AudioChatManager.audioChatService?.destroy(null)
                            DataManager.mChatRoomLiveInfo = null
                            RoomConnectionState.mReConnect = false
                            if (RoomConnectionState.roomState == ROOM.IN_ROOM_OLD) {
                                // The service to unbind depends on roomState. IN_ROOM_OLD unbinds
                                // the chat room service, IN_ROOM_NEW unbinds the notification
                                // service, and any other state unbinds nothing.
                                TorviTraChatSdk.unbindChatRoomService()
                            } else if (RoomConnectionState.roomState == ROOM.IN_ROOM_NEW) {
                                TorviTraChatSdk.unbindChatNotificationService()
                            }
                        }) {
                            // Runs on every successful logout reply, whether or not a 4001
                            // callback is registered.
                            removeSocketTimeOut()
                            // Teardown on the success path happens only when a caller registered a
                            // 4001 callback. A success reply with no such callback only logs the
                            // message below.
                            TorviTraChatSdk.mYGChatCallbackList[4001]?.let {
                                logD {
                                    "cmd_logout_room normal"
                                }
                                //先移除集合
                                TorviTraChatSdk.mYGChatCallbackList.remove(4001)
                                //销毁弹窗
                                YGScreenVideoPlayWindow.dismiss()
                                // destroy is called with null, so no completion listener is
                                // attached.
                                AudioChatManager.audioChatService?.destroy(null)
                                // Clearing the flag matters for a later login: the reconnect
                                // branch of 4000 is taken only when this flag is true.
                                RoomConnectionState.mReConnect = false
                                if (RoomConnectionState.roomState == ROOM.IN_ROOM_OLD) {
                                    //销毁连接
                                    //销毁通道
                                    TorviTraChatSdk.unbindChatRoomService()
                                } else if (RoomConnectionState.roomState == ROOM.IN_ROOM_NEW) {
                                    TorviTraChatSdk.unbindChatNotificationService()
                                }

                                // onSuccess runs before mChatRoomLiveInfo is set to null, so the
                                // caller can still read the old room info from inside the
                                // callback.
                                it.safeAs<YGChatCallback<Unit>>()?.onSuccess(Unit)
                                //回调之后清空房间数据
                                DataManager.mChatRoomLiveInfo = null
                            }

                            // Release builds log compact JSON and other builds log indented JSON.
                            // Any exception thrown while printing is caught, so a failure to log
                            // cannot stop the success block.
                            try {
                                logD {
                                    "Received receipt message: Room exit successfully ${
                                        if (isRelease()) {
                                            JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().omittingInsignificantWhitespace().print(
                                                it
                                            )
                                        } else {
                                            JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(
                                                it
                                            )
                                        }
                                    }"
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // The success block yields Unit once the optional teardown and the log
                            // are done.
                            Unit
                        }
                    }
                }
            }
            // Login reply. It takes the reconnect branch or the first-login branch, and then, for
            // temporary rooms, loads the mic list.
            4000 -> {
                // The head code is recorded before the body is parsed, so it is set even when
                // parsing fails.
                RoomConnectionState.mHeadCode = headCode
                RoomMessageScope.run {
                    runCatching { Client.LogInRes.parseFrom(message.body) }.getOrNull()?.let { loginRes ->
                        handleMessage(loginRes, 4000, errorBlock = { code, subCode -> parserErrorCode(code, subCode) }) {

                            // Built here so that initComplete, which runs later, can use it. It
                            // takes the channel key, the room id as a string and the user id from
                            // the reply.
                            val audioChatChannelParameter =
                                AudioChatChannelParameter(loginRes.room.channelKey, loginRes.room.roomId.toString(), loginRes.user.userId)
                            // Prints the three values that decide the branch below.
                            logD {
                                "Signalling receive room login receipt message channelKey reconnect:${RoomConnectionState.mReConnect} roomState:${RoomConnectionState.roomState} ChatRoomLiveInfo:${DataManager.mChatRoomLiveInfo != null}"
                            }
                            // The reconnect branch needs both the flag and existing room info. For
                            // example, a reconnect after a logout has cleared the room info takes
                            // the first-login branch and joins the audio channel again.
                            if (RoomConnectionState.mReConnect && DataManager.mChatRoomLiveInfo != null) {
                                // The protobuf is printed with default fields and enums as ints,
                                // then read by Gson. If Gson returns null, the earlier room info
                                // and micUserList are left as they were.
                                GsonUtils.fromJson(
                                    JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts()
                                        .print(loginRes),
                                    YGChatRoomLiveInfoEntity::class.java
                                )?.also { roomInfoEntity ->
                                    DataManager.mChatRoomLiveInfo = roomInfoEntity
                                    // micUserList is rebuilt from scratch: its keys are the user
                                    // ids as strings and every value is true. A mic that has left
                                    // therefore does not stay in the map.
                                    DataManager.micUserList.clear()
                                    roomInfoEntity.micList.forEach {
                                        DataManager.micUserList[it.userId.toString()] = true
                                    }
                                }?.also { room ->
                                    try {
                                        // isSave = false is passed to logD for the full room dump.
                                        logD(isSave = false) { "room:$room" }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                //获取直播用户ID
                                DataManager.mLiveUserId = 0L
                                // The live user is the first mic with hasLive whose userId is not
                                // the configured user's. Example: for [A(hasLive=false),
                                // B(hasLive=true, self), C(hasLive=true)] C is chosen. If no mic
                                // matches, the countdown window is closed with isUserCancel =
                                // false. An empty mic list leaves the window open.
                                DataManager.mChatRoomLiveInfo?.let {
                                    if (it.micList.isNotEmpty()) {
                                        it.micList.firstOrNull { userMic ->
                                            userMic.hasLive && userMic.userId != DataManager.mConfigEntity?.userId
                                        }?.let { liveMic ->
                                            DataManager.mLiveUserId = liveMic.userId
                                        }  ?: kotlin.run {
                                            //全部为空，将原本的倒计时关闭播放
                                            YGScreenVideoPlayWindow.dismiss(isUserCancel = false)
                                        }

                                    }

                                }
                                (DataManager.mChatRoomLiveInfo)?.let {
                                    // Fires the pending 4000 callback and removes it, only when
                                    // room info exists. A null room info leaves the callback in
                                    // the map.
                                    logD {
                                        "loginRoom reconnect onSuccess"
                                    }
                                    //回调上层通知登录成功
                                    TorviTraChatSdk.mYGChatCallbackList[4000].safeAs<YGChatCallback<YGChatRoomLiveInfoEntity>>()
                                        ?.onSuccess(it)
                                    // Removing the entry stops a later reply from firing this
                                    // login callback again.
                                    TorviTraChatSdk.mYGChatCallbackList.remove(4000)
                                }

                                //没有弹过才去弹
                                if (DataManager.mLiveUserId > 0 && !YGScreenVideoPlayWindow.isVideoPlayShow()) {
                                    // The countdown dialog is shown for the live user found above,
                                    // on the top activity. It is skipped when no live user was
                                    // found (id 0) or when the window is already showing.
                                    YGScreenVideoPlayWindow.showCountdownDialog(DataManager.mLiveUserId, getTopActivity())
                                }
                                // Reports the reconnect with state 0 even when no 4000 callback
                                // was pending; the room info passed may be null.
                                TorviTraChatSdk.mYGChatNotifyCallback?.notifyReLoginState(0, DataManager.mChatRoomLiveInfo)
                            } else {
                                // First login: the same conversion as in the reconnect branch.
                                GsonUtils.fromJson(
                                    JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts()
                                        .print(loginRes),
                                    YGChatRoomLiveInfoEntity::class.java
                                )?.also { roomInfoEntity ->
                                    DataManager.mChatRoomLiveInfo = roomInfoEntity
                                    DataManager.micUserList.clear()
                                    roomInfoEntity.micList.forEach {
                                        DataManager.micUserList[it.userId.toString()] = true
                                    }
                                }?.also { room ->
                                    try {
                                        logD(isSave = false) { "room:$room" }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                //获取直播用户ID
                                DataManager.mLiveUserId = 0L
                                // Picks the live user the same way as the reconnect branch. Here
                                // no window is closed and no countdown is shown.
                                DataManager.mChatRoomLiveInfo?.let {
                                    if (it.micList.isNotEmpty()) {
                                        it.micList.firstOrNull { userMic ->
                                            userMic.hasLive && userMic.userId != DataManager.mConfigEntity?.userId
                                        }?.let { liveMic ->
                                            DataManager.mLiveUserId = liveMic.userId
                                        }
                                    }

                                }
                                (DataManager.mChatRoomLiveInfo)?.let {
                                    // The callback is not removed here. It is removed in
                                    // initComplete on both the success and the failure of the
                                    // channel join.
                                    logD {
                                        "loginRoom normal onSuccess"
                                    }
                                    //回调上层通知登录成功
                                    TorviTraChatSdk.mYGChatCallbackList[4000].safeAs<YGChatCallback<YGChatRoomLiveInfoEntity>>()
                                        ?.onSuccess(it)
                                }

                                // The channel is joined only after audio init completes; the 4000
                                // callback stays until then, so a failed join still reaches it.
                                AudioChatManager.init(object : IAudioChatManager {
                                    // Runs once AudioChatManager has finished initialising; only
                                    // then is the channel joined.
                                    override fun initComplete() {
                                        // The result is null when no audio service is available;
                                        // otherwise it is the join's return code.
                                        val joinChannel = AudioChatManager.audioChatService?.joinChannel(audioChatChannelParameter)
                                        // Only 0 counts as success. Both null and any non-zero
                                        // code go down the failure path.
                                        if (joinChannel == null || joinChannel != 0) {
                                            logD {
                                                "Signalling cmd_login_room joinChannel $joinChannel"
                                            }
                                            // onFail receives the non-zero join code. If the
                                            // service was null, the callback is removed without
                                            // any onFail, even though onSuccess may already have
                                            // run.
                                            joinChannel?.let {
                                                TorviTraChatSdk.mYGChatCallbackList[4000]?.onFail(
                                                    it
                                                )
                                            }
                                            // Removed after onFail. Room info is cleared too, so a
                                            // later reconnect takes the first-login branch.
                                            TorviTraChatSdk.mYGChatCallbackList.remove(4000)
                                            DataManager.mChatRoomLiveInfo = null
                                        } else {
                                            logD {
                                                "Signalling cmd_login_room joinChannel err_ok"
                                            }
                                            // After a successful join the pending 4000 callback
                                            // has done its job and is dropped.
                                            TorviTraChatSdk.mYGChatCallbackList.remove(4000)
                                        }
                                    }

                                })
                            }
                            // A temporary room loads its mic list after either branch has run. The
                            // merge below works on whatever room info is stored at the moment the
                            // load returns.
                            if (loginRes.room.roomMode == ROOM_MODE_TYPE_TEMP) {
                                // The user and room ids are taken from this login reply, not from
                                // DataManager.
                                TorviTraChatSdk.loadMicList(loginRes.user.userId, loginRes.room.roomId, object : YGChatCallback<YGChatLoadMicResEntity> {
                                    // A failed mic list load is ignored; the room keeps the mic
                                    // list from the login reply.
                                    override fun onFail(code: Int) {

                                    }

                                    // Merges data.mics and data.payMicList into the stored room
                                    // info in place. Any exception, such as a null room info
                                    // meeting the casts, is caught, and the rest of the merge is
                                    // skipped.
                                    override fun onSuccess(data: YGChatLoadMicResEntity) {
                                        try {
                                            // The mic list before the merge, logged so it can be
                                            // compared with the reply.
                                            logD { "Signalling loadMicList oldMicList ${DataManager.mChatRoomLiveInfo?.micList}" }
                                            // The load reply as it came back.
                                            logD { "Signalling loadMicList onSuccess $data" }
                                            // The stored mic list is changed in place through this
                                            // cast. If mChatRoomLiveInfo is null, the cast throws
                                            // and the catch below ends the merge.
                                            val oldMicList = DataManager.mChatRoomLiveInfo?.micList as MutableList<YGChatUserMicInfoEntity>
                                            // This list is shortened in place below, so afterwards
                                            // it holds only mics that were not in the room before.
                                            val newMicList = data.mics

                                            //已在旧列表中的麦位直接替换，并从新列表中移除
                                            val iterator = newMicList.iterator() as MutableIterator<YGChatUserMicInfoEntity>
                                            // Example: old [u1, u2], new [u2', u3]. u2' replaces
                                            // u2 and leaves the new list, giving old [u1, u2'] and
                                            // new [u3].
                                            while (iterator.hasNext()) {
                                                // Each incoming mic is compared by userId with every
                                                // stored mic.
                                                val newMic = iterator.next()
                                                //更新数据
                                                for (index in oldMicList.indices) {
                                                    // Matching is by userId only; mic order plays no
                                                    // part here.
                                                    if (oldMicList[index].userId == newMic.userId) {
                                                        oldMicList[index] = newMic
                                                        iterator.remove()
                                                    }
                                                }
                                            }
                                            //通知newList的数据
                                            newMicList.forEach { newMic ->
                                                logD {
                                                    "Signalling check mic list newMic:$newMic"
                                                }
                                                // Only mics that were not already in the room are
                                                // unmuted and announced, so a mic already seated is
                                                // not announced twice.
                                                TorviTraChatSdk.muteRemoteAudio(newMic.userId, false)
                                                // A new mic is announced with the price of the pay
                                                // entry that has its micOrder, or with a null price.
                                                data.payMicList.firstOrNull { it.micOrder == newMic.micOrder }?.let { price ->
                                                    val packageMicEntity = YGMicPayEntity(
                                                        price.micOrder,
                                                        price.payNum,
                                                        price.amount
                                                    )
                                                    // Logs the pay entry attached to this mic.
                                                    logD {
                                                        "Signalling check mic list ygMicPayEntity:$packageMicEntity"
                                                    }
                                                    // A new mic that has a pay entry with the same
                                                    // micOrder is announced with a YGMicPayEntity built
                                                    // from that entry's micOrder, payNum and amount.
                                                    TorviTraChatSdk.mYGChatNotifyCallback?.notifyUserMicUp(
                                                        YGChatNotifyRoomMicUpEntity(
                                                            newMic,
                                                            packageMicEntity
                                                        )
                                                    )
                                                } ?: TorviTraChatSdk.mYGChatNotifyCallback?.notifyUserMicUp(
                                                    YGChatNotifyRoomMicUpEntity(
                                                        newMic,
                                                        null
                                                    )
                                                )
                                            }
                                            // Pay entries whose micOrder already exists in the room's
                                            // payMicList replace that entry and are removed from
                                            // data.payMicList, once, after every new mic was announced.
                                            val payIterator = (data.payMicList as MutableList<YGMicPayEntity>).iterator()
                                            // Example: room pay list [order 1], reply [order 1',
                                            // order 2]. Order 1' replaces order 1 and leaves the
                                            // reply list, and order 2 is appended just below.
                                            while (payIterator.hasNext()) {
                                                // Each reply entry is looked up by micOrder in the
                                                // room's pay list.
                                                val newMicPayInfo = payIterator.next()
                                                //更新payList中已有麦位的数据
                                                val payMicList = DataManager.mChatRoomLiveInfo?.payMicList as MutableList<YGMicPayEntity>
                                                // Every matching entry is replaced, not only the
                                                // first.
                                                for (index in payMicList.indices) {
                                                    // Matching is by micOrder only.
                                                    if (payMicList[index].micOrder == newMicPayInfo.micOrder) {
                                                        // The stored entry takes the reply's payNum and
                                                        // amount.
                                                        payMicList[index] = newMicPayInfo
                                                        // Removed so that the addAll below does not add it a
                                                        // second time.
                                                        payIterator.remove()
                                                    }
                                                }

                                            }
                                            //添加付费麦位信息
                                            if (data.payMicList.isNotEmpty()) {
                                                (DataManager.mChatRoomLiveInfo?.payMicList as MutableList<YGMicPayEntity>).addAll(data.payMicList)
                                            }

                                            // Mics not matched earlier are added at the end. In
                                            // the example above the list becomes [u1, u2', u3].
                                            oldMicList.addAll(newMicList)
                                        } catch (e: Exception) {
                                            // Errors in the merge are only printed; the parts
                                            // already merged stay in place.
                                            e.printStackTrace()
                                        }
                                    }

                                })
                            }
                        }
                    }
                }
            }
            // Room switch reply. The old audio channel is left before the new room's data is
            // stored and its channel joined.
            4047 -> {
                // Logged before the body is parsed, so it appears even for a reply that cannot be
                // read.
                logD {
                    "Signalling Received room switch receipt message"
                }
                // Set before parsing, as in the login case.
                RoomConnectionState.mHeadCode = headCode
                // Parsing runs inside RoomMessageScope, as in the other two cases.
                RoomMessageScope.run {
                    runCatching { Client.JumpRoomRes.parseFrom(message.body) }.getOrNull()?.let { jumpRoomRes ->
                        handleMessage(jumpRoomRes, 4047, errorBlock = { code, subCode -> parserErrorCode(code, subCode) }) {
                            //清除之前的缓存
                            DataManager.micUserList.clear()
                            // micUserList is rebuilt right away from the reply, before the old
                            // channel has been left.
                            jumpRoomRes.micListList.forEach { mic ->
                                DataManager.micUserList[mic.userId.toString()] = true
                            }
                            // Remote audio is unmuted for the new room, and the reconnect flag is
                            // cleared so that a later login takes the first-login branch.
                            TorviTraChatSdk.muteAllRemoteAudio = false
                            RoomConnectionState.mReConnect = false
                            // Everything else waits for leaveSuccess. If there is no audio
                            // service, nothing more runs: room info is not replaced and the 4047
                            // callback is never told.
                            AudioChatManager.audioChatService?.leaveChannel(object : ILeaveChannel {

                                // Runs once the old channel has been left.
                                override fun leaveSuccess() {
                                    // Music is reported as stopped once the old channel has been
                                    // left.
                                    TorviTraChatSdk.mYGChatNotifyCallback?.onPlayerState(MusicPlayerCommand.MUSIC_PLAYER_STOP)
                                    // If Gson returns null, the old room info, roomId and
                                    // mLiveUserId all stay as they were.
                                    GsonUtils.fromJson(
                                        JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts()
                                            .print(jumpRoomRes),
                                        YGChatRoomLiveInfoEntity::class.java
                                    )?.let {
                                        // The switch reply replaces the stored room info
                                        // completely.
                                        DataManager.mChatRoomLiveInfo = it
                                        // The configured roomId follows the new room, if a config
                                        // is set.
                                        DataManager.mConfigEntity?.roomId = it.room.roomId
                                        // The live user id is reset and filled in below.
                                        DataManager.mLiveUserId = 0L
                                    }

                                    // Picks the live user the same way as login. A switch never
                                    // shows or closes the countdown window.
                                    DataManager.mChatRoomLiveInfo?.let {
                                        if (it.micList.isNotEmpty()) {
                                            it.micList.firstOrNull { userMic ->
                                                userMic.hasLive && userMic.userId != DataManager.mConfigEntity?.userId
                                            }?.let { liveMic ->
                                                DataManager.mLiveUserId = liveMic.userId
                                            }
                                        }

                                    }
                                    (DataManager.mChatRoomLiveInfo)?.let {
                                        //回调上层通知切换房间成功
                                        TorviTraChatSdk.mYGChatCallbackList[4047].safeAs<YGChatCallback<YGChatRoomLiveInfoEntity>>()
                                            ?.onSuccess(it)
                                    }
                                    // The new channel is joined only after AudioChatManager.init
                                    // completes, as on first login.
                                    AudioChatManager.init(object : IAudioChatManager {
                                        // Runs once audio init has completed.
                                        override fun initComplete() {
                                            //仅非正式包打印完整房间数据
                                            if (!isRelease()) {
                                                // Runs only in non-release builds, so the indented
                                                // printer is the one used here.
                                                logD(isShowMethod = false, isSave = false) {
                                                    "room：${
                                                        if (isRelease()) {
                                                            JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().omittingInsignificantWhitespace().print(
                                                                jumpRoomRes
                                                            )
                                                        } else {
                                                            JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(
                                                                jumpRoomRes
                                                            )
                                                        }
                                                    }"
                                                }
                                            }
                                            // The new room's channel key, room id and user id come
                                            // from the switch reply.
                                            val joinChannel = AudioChatManager.audioChatService?.joinChannel(
                                                AudioChatChannelParameter(
                                                    jumpRoomRes.room.channelKey,
                                                    jumpRoomRes.room.roomId.toString(),
                                                    jumpRoomRes.user.userId
                                                )
                                            )
                                            // Only 0 is success. On failure the room info is
                                            // cleared, and onFail runs only when a join code
                                            // exists. On both paths the 4047 entry stays in the
                                            // callback map.
                                            if (joinChannel == null || joinChannel != 0) {
                                                // Logs the failed join's return code, or null when
                                                // there is no audio service.
                                                logD {
                                                    "Signalling cmd_room_change joinChannel $joinChannel"
                                                }
                                                // Cleared before onFail, so the failure callback
                                                // sees no room info.
                                                DataManager.mChatRoomLiveInfo = null
                                                // When there is no audio service, no onFail is sent,
                                                // though onSuccess may already have run.
                                                joinChannel?.let {
                                                    // The join's return code is passed on as the failure
                                                    // code.
                                                    TorviTraChatSdk.mYGChatCallbackList[4047]?.onFail(
                                                        it
                                                    )
                                                }
                                            } else {
                                                // On a successful join only a log line is written;
                                                // the 4047 callback was already told of success
                                                // above.
                                                logD {
                                                    "Signalling cmd_room_change joinChannel err_ok"
                                                }
                                            }
                                        }

                                    })
                                }

                            })
                        }
                    }
                }
            }
            else -> {
                // Codes not handled here go to iBaseCase, which is also passed as its own fallback
                // argument.
                iBaseCase.parserMessage(headCode, message, iBaseCase)
            }
        }
    }


}
