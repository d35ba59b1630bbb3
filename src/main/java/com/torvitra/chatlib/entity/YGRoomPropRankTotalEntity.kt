/*
 * Pairs a rank type code with a total amount held as a Long.
 */
package com.torvitra.chatlib.entity

data class YGRoomPropRankTotalEntity(
    val rankType: Int,
    val totalAmount: Long
)
