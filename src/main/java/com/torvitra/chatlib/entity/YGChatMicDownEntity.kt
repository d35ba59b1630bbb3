/*
 * Wraps a single read-only YGMicPayEntity under the name micInfo.
 */
package com.torvitra.chatlib.entity

data class YGChatMicDownEntity(
    val micInfo: YGMicPayEntity,
)
