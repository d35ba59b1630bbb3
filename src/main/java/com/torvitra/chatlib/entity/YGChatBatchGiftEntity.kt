/*
 * Data class holding three integers: gift domain type, gift id and number.
 */
package com.torvitra.chatlib.entity

data class YGChatBatchGiftEntity(val giftDomainType: Int, val giftId: Int, val number: Int)
