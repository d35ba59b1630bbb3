/*
 * Wraps the one user named in a mic kick notice.
 */
package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

data class YGChatNotifyRoomUserMicKickEntity(var user: YGChatUserInfoTinyEntity)
