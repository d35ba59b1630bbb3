/*
 * Pairs a read-only integer mic order with its YGMicPayEntity.
 */
package com.torvitra.chatlib.entity

data class YGChatMicUpEntity(
    val micOrder: Int,
    val micInfo: YGMicPayEntity
)
