/*
 * Formats an Agora warning code and its text into one log line.
 */
package com.torvitra.chatlib.audio

class WarningLog(val warn: Int, val waringStr: String) : () -> String {
  override fun invoke(): String = "Agora：onWarning_$warn $waringStr"
}
