/*
 * Holds the display data for one gift, with companion codes 0 to 2 for small, big or room-wide
 * display.
 */
package com.torvitra.chatlib.entity.common

data class YGChatGiftViewEntity(
    var giftId: Long,
    var name: String,
    var image: String,
    var price: Int,
    var fType: Int,
    var num: Int,
    var giftType: Int
) {
    companion object {
        //礼物-普通-小动画
        const val GIFT_NORMAL_SMALL = 0

        //礼物-普通-大动画
        const val GIFT_NORMAL_BIG = 1

        //礼物-全房展示(小礼物-大礼物)
        const val GIFT_NORMAL_ALL = 2
    }
}
