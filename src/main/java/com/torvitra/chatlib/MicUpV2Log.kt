/*
 * Debug text for micUpV2 listing the operator id, mic order, pay amount and pay count given at
 * construction.
 */
package com.torvitra.chatlib

internal class MicUpV2Log(
    private val operatorId: Long,
    private val micOrder: Int,
    private val payAmount: Int,
    private val payNum: Int
) : () -> String {
    override fun invoke() =
        "TorviTraChatSdk micUpV2 operatorId:$operatorId micOrder:$micOrder " +
                "payAmount:$payAmount payNum:$payNum"
}
