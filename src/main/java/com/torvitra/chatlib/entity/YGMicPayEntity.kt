/*
 * Groups a mic order with its payNum and amount values.
 */
package com.torvitra.chatlib.entity

data class YGMicPayEntity(
    val micOrder: Int,
    val payNum: Int,
    val amount: Int
)
