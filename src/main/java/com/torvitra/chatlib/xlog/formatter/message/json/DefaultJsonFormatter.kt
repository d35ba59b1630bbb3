/*
 * Pretty-prints JSON through org.json and leaves any other text untouched.
 */
package com.torvitra.chatlib.xlog.formatter.message.json

import com.torvitra.chatlib.xlog.formatter.Formatter
import org.json.JSONArray
import org.json.JSONObject

/** Indents a JSON object or array by 4; other text stays as it is. */
class DefaultJsonFormatter : Formatter<String> {
    override fun format(data: String): String = try {
        val json = data.trim()
        when {
            // Trimming only picks the branch; text that fits neither branch, or that fails to
            // parse, comes back untrimmed.
            json.startsWith("{") -> JSONObject(json).toString(4)
            json.startsWith("[") -> JSONArray(json).toString(4)
            else -> data
        }
    } catch (e: Exception) {
        data
    }
}
