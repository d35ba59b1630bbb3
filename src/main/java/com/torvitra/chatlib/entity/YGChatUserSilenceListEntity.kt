/*
 * Wraps a list of silence records; an empty list is allowed and compares equal to another empty
 * one.
 */
package com.torvitra.chatlib.entity

data class YGChatUserSilenceListEntity(val list: List<YGChatUserSilenceEntity>)
