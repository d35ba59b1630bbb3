/*
 * Data class wrapping a list of YGChatActivitySubscribeEntity values from the notify package.
 */
package com.torvitra.chatlib.entity

import com.torvitra.chatlib.entity.notify.YGChatActivitySubscribeEntity

data class YGChatActivityNoticeResEntity(val list: List<YGChatActivitySubscribeEntity>)
