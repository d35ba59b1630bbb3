package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatGiftViewEntity
import com.torvitra.chatlib.entity.common.YGChatRoomInfoEntity
import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

/**
 * 送礼通知消息
 */
data class YGChatNotifyBatchGiftEntity(
    val giftDomainType: Int, // 礼物域类型
    val gift: YGChatGiftViewEntity,
    val room: YGChatRoomInfoEntity,
    val user: YGChatUserInfoTinyEntity,
    val toUser: YGChatUserInfoTinyEntity,
    val hornType: Int, // 小喇叭类型
    val luckyWin: Long // 中奖金币
)
