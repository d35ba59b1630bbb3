/*
 * Holds a silence notice: the target user, the acting user, an on/off flag and a type code.
 */
package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

data class YGChatNotifyRoomUserSilenceEntity(var user: YGChatUserInfoTinyEntity, var opUser: YGChatUserInfoTinyEntity, var enable: Boolean,
                                             var type: Int)
