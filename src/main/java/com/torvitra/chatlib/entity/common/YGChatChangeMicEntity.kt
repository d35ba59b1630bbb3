/*
 * Records a change of mic order, from oldMicOrder to newMicOrder.
 */
package com.torvitra.chatlib.entity.common

data class YGChatChangeMicEntity(
    val oldMicOrder: Int,
    val newMicOrder: Int
)
