/*
 * Turns a user-upgrade notice into a YGChatUserUpgradeEntity for the app's notify callback. The
 * protobuf is printed to JSON and parsed into the internal entity. Its type, userInfo, gameId and
 * roomId are then copied into the public one.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.YGChatUserUpgradeEntity
import com.torvitra.chatlib.entity.YGChatUserUpgradeInternalEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatproto.Client

class UpdateUserInfoAction(private val info: Client.NotifyUserUpgradeInfo) : () -> Unit {
    override fun invoke() {
        val json = JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(info)
        val userInfo = GsonUtils.fromJson(
            json,
            YGChatUserUpgradeInternalEntity::class.java
        )
        userInfo?.let {
            val bean = YGChatUserUpgradeEntity(
                it.type,
                it.userInfo,
                it.gameId,
                it.roomId
            )
            // If no notify callback is set, or the parse above gave null, the notice is dropped
            // without any log.
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyUserInfoUpgrade(bean)
        }
    }
}
