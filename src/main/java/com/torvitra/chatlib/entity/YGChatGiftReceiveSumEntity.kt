/*
 * Data class holding a gift's Long id, summed amount and number, plus image and name strings.
 */
package com.torvitra.chatlib.entity

data class YGChatGiftReceiveSumEntity(
    val giftId: Long,
    val giftSumAmount: Long,
    val giftSumNum: Long,
    val giftImg: String,
    val giftName: String,
)
