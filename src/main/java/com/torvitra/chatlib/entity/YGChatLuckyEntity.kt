/*
 * Pairs two read-only integers, type and number, in one value.
 */
package com.torvitra.chatlib.entity

data class YGChatLuckyEntity(
    val type: Int,
    val number: Int
)
