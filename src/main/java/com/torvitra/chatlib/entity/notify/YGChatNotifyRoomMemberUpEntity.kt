/*
 * Wraps one small user-info entity in a reassignable field; equality compares that entity.
 */
package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

data class YGChatNotifyRoomMemberUpEntity(var user: YGChatUserInfoTinyEntity)
