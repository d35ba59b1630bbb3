/*
 * Data class pairing totalNum with YGChatGiftReceiveSumEntity entries; totalNum is stored
 * independently, not derived from list size.
 */
package com.torvitra.chatlib.entity

data class YGChatGiftWallEntity(val totalNum: Long, val list: List<YGChatGiftReceiveSumEntity>)
