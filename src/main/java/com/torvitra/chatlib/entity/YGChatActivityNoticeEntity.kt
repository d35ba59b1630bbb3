/*
 * Immutable data class carrying a list of integer activity ids.
 */
package com.torvitra.chatlib.entity

data class YGChatActivityNoticeEntity(val activityId: List<Int>)
