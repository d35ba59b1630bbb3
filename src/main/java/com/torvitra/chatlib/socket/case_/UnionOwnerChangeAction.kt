/*
 * Handles a notice that a union room's owner changed. It logs the event, then converts the
 * protobuf notice to an entity through JSON and Gson. When the local user is either the old or the
 * new owner, it shows a toast on the UI thread. The entity is passed to the notify callback in
 * every case where conversion succeeds.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.notify.YGChatNotifyChangeUnionOwnerEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.getTopActivity
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Room

internal class UnionOwnerChangeAction(
    private val owner: Room.NotifyChangeUnionRoomOwner
) : () -> Unit {
    override fun invoke() {
        logD(UnionOwnerChangeLogText)
        val json = JsonFormat.printer().includingDefaultValueFields()
            .printingEnumsAsInts().print(owner)
        GsonUtils.fromJson(json, YGChatNotifyChangeUnionOwnerEntity::class.java)?.let {
            val config = DataManager.mConfigEntity
            // With no config or user id, no toast is shown, but the callback below still fires.
            config?.userId?.let { uid ->
                // Only the previous or the new owner gets the toast
                if (uid == it.oldOwnerId || uid == it.newOwnerId) {
                    // With no top activity, the toast is skipped; runOnUiThread posts it to the
                    // main thread unless it is already there.
                    getTopActivity()?.runOnUiThread(UnionOwnerChangeToast())
                }
            }
            // Reached only when Gson returned an entity; the owner check does not gate it.
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyChangeUnionRoomOwner(it)
        }
    }
}
