/*
 * Wraps a list of kick-out records; equality compares the lists element by element, in order.
 */
package com.torvitra.chatlib.entity

data class YGChatUserKickOutListEntity(val list: List<YGChatUserKickOutEntity>)
