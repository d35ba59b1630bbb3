package com.torvitra.chatlib

/**
 * Confirm handler for the battery prompt; invoking it does nothing.
 */
internal object BatteryPromptConfirmAction : () -> Unit {
    override fun invoke() = Unit
}
