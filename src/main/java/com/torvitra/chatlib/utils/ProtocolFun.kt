/*
 * Turns protobuf messages into app types or JSON, and hands decoded response bodies to room
 * handlers.
 */
package com.torvitra.chatlib.utils

import com.google.protobuf.ByteString
import com.google.protobuf.MessageOrBuilder
import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.socket.RoomMessageScope
import com.torvitra.chatproto.Client

/**
 * runCatching turns any exception from block into null, and handle is still called, so handlers
 * must accept a null model.
 */
internal fun <T> Client.BusinessRes.parse(
    block: (ByteString) -> T,
    handle: RoomMessageScope.(model: T?) -> Unit
) {
    handle(RoomMessageScope, kotlin.runCatching {
        block(this.body)
    }.getOrNull())
}


/**
 * Enums print as numbers, so enum fields in T must take ints.
 */
inline fun <reified T> MessageOrBuilder.toEntity(): T? =
    GsonUtils.fromJson(
        JsonFormat.printer()
            .includingDefaultValueFields()
            .printingEnumsAsInts()
            .print(this),
        T::class.java
    )


fun MessageOrBuilder.toJson(): String {
    // Only release builds drop whitespace, and the fields printed are the same in both branches.
    return if (isRelease())
        JsonFormat.printer()
            .includingDefaultValueFields()
            .printingEnumsAsInts()
            .omittingInsignificantWhitespace()
            .print(this)
    else
        JsonFormat.printer()
            .includingDefaultValueFields()
            .printingEnumsAsInts()
            .print(this)
}
