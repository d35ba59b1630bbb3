/*
 * Carries one room user notice as plain data: the user, the kind of event, an online value and two
 * lists of mic users.
 */
package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.YGMicPayEntity
import com.torvitra.chatlib.entity.common.YGChatUserInfoEntity
import com.torvitra.chatlib.entity.common.YGChatUserMicInfoEntity

/**
 * kind pairs with NOTIFY_USER_ENTER_ROOM (0) or NOTIFY_USER_EXIT_ROOM (1) below; nothing in the
 * class checks the value.
 */
data class YGChatNotifyRoomUserLogEntity(
        // 进入/退出
        var kind: Int, var user: YGChatUserInfoEntity, var online: Int,
        // 已上麦用户列表
        var payMicList: List<YGMicPayEntity>,
        // 离线麦位中的用户列表
        var offlineMicList: List<YGChatUserMicInfoEntity>
)

/**
 * @property NOTIFY_USER_ENTER_ROOM 进入房间
 */
const val NOTIFY_USER_ENTER_ROOM = 0
/**
 * @property NOTIFY_USER_EXIT_ROOM 退出房间
 */
const val NOTIFY_USER_EXIT_ROOM = 1
