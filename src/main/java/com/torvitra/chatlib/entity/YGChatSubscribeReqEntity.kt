/*
 * An immutable pair of an integer id and an integer subscribe status.
 */
package com.torvitra.chatlib.entity

data class YGChatSubscribeReqEntity(val id: Int, val subscribeStatus: Int)
