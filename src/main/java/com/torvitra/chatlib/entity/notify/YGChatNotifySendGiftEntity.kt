/*
 * Describes one gift event as plain data: the gift, the room, the sender, the receiver, how widely
 * it is broadcast and the lucky gift tally.
 */
package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatGiftViewEntity
import com.torvitra.chatlib.entity.common.YGChatRoomInfoEntity
import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

/**
 * hornType is a bare Int that pairs with the companion constants; the class does not check it.
 */
data class YGChatNotifySendGiftEntity(
        /**
         * 礼物信息
         */
        var gift: YGChatGiftViewEntity,
        /**
         * 房间信息
         */
        var room: YGChatRoomInfoEntity,
        /**
         * 送礼物的人
         */
        var user: YGChatUserInfoTinyEntity,
        /**
         * 送给谁
         */
        var toUser: YGChatUserInfoTinyEntity,
        /**
         * 广播范围：GIFT_HORN_NONE、GIFT_HORN_REGION、GIFT_HORN_ALL
         */
        var hornType: Int,
        /**
         * 幸运礼物连击积累数量
         */
        var luckyWin: Long
) {
    /**
     * Codes for hornType, from no broadcast (0) through region (1) to all (2).
     */
    companion object {
        const val GIFT_HORN_NONE = 0
        const val GIFT_HORN_REGION = 1
        const val GIFT_HORN_ALL = 2
    }
}
