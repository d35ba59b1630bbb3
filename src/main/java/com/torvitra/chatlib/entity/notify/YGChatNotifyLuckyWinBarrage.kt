/*
 * Immutable record grouping a gift, a user, a room and a luckyWin amount.
 */
package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatGiftViewEntity
import com.torvitra.chatlib.entity.common.YGChatRoomInfoEntity
import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

/**
 * luckyWin is Long, so values beyond Int range still fit.
 */
data class YGChatNotifyLuckyWinBarrage(val gift: YGChatGiftViewEntity, val user: YGChatUserInfoTinyEntity, val luckyWin: Long, val room: YGChatRoomInfoEntity)
