/*
 * A shared no-op action: invoking it does nothing and returns Unit.
 */
package com.torvitra.chatlib.audio

internal object EmptyAction : () -> Unit {
    override fun invoke() {
        // 空实现
    }
}
