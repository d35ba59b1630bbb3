/*
 * Holds one shared Gson that writes null fields and complex map keys, pretty-prints its output and
 * leaves HTML characters unescaped. The JSON literal null makes fromJson return null.
 */
package com.torvitra.chatlib.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtils {
    private var mGSON: Gson? = GsonBuilder()
        .enableComplexMapKeySerialization()
        .serializeNulls()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create()

    fun <T> toJson(t: T): String {
        return mGSON?.toJson(t) ?: ""
    }

    fun <T> fromJson(json: String, classOfT: Class<T>): T? {
        return mGSON?.fromJson(json, classOfT)
    }

}
