/*
 * String and context helpers for the chat SDK: JSON parsing through GsonUtils, localized string
 * lookup, placeholder substitution, casting and hex parsing. Localized lookups all pass through
 * getYllApplicationContext, which resyncs the SDK language whenever the configured language no
 * longer matches the application locale.
 */
package com.torvitra.chatlib.utils

import android.content.Context
import androidx.annotation.StringRes
import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.constants.YGChatLanguageCode
import com.torvitra.chatlib.entity.DataManager

inline fun <reified T> String.fromJson(): T? {
    return GsonUtils.fromJson(this, T::class.java)
}

fun getYllApplicationContext(): Context {
    // Throws if the SDK has not stored an application yet, since the !! leaves no fallback.
    val appContext = TorviTraChatSdk.mApplication?.applicationContext!!
    val locale = appContext.resources.configuration.locale.language
    val lang = DataManager.mConfigEntity?.language
    // Only a mismatch triggers setLanguage; a null configured language, or one with no branch
    // below, leaves the locale as it is.
    if (null != lang && lang == YGChatLanguageCode.ENGLISH && locale != "en") {
        TorviTraChatSdk.setLanguage()
    } else if (null != lang && lang == YGChatLanguageCode.CHINESE && locale != "zh") {
        TorviTraChatSdk.setLanguage()
    } else if (null != lang && lang == YGChatLanguageCode.CHINESE_TC && appContext.resources.configuration.locale.toLanguageTag() != "zh-TW") {
        TorviTraChatSdk.setLanguage()
    } else if (null != lang && lang == YGChatLanguageCode.TURKISH && locale != "tr") {
        TorviTraChatSdk.setLanguage()
    } else if (null != lang && lang == YGChatLanguageCode.ARABIC && locale != "ar") {
        TorviTraChatSdk.setLanguage()
    } else if (null != lang && lang == YGChatLanguageCode.TH && locale != "th") {
        TorviTraChatSdk.setLanguage()
    }
    return appContext
}

fun getYllString(@StringRes res: Int): String {
    return getYllApplicationContext()?.getString(res) ?: ""
}

fun String.replaceUnknownArtist(): String {
    // The match ignores case and replaces every occurrence.
    return replace("unknown", getYllString(R.string.yll_game_chat_unknow_artist), true)
}

fun String.replaceX(vararg list: String): String {
    return when (list.size) {
        0 -> this
        // A single argument fills the first bare XXX; several fill XXX1, XXX2 and so on in order,
        // so "XXX1 vs XXX2".replaceX("A", "B") gives "A vs B".
        1 -> replaceFirst("XXX", list[0])
        else -> {
            var contentStr1 = this
            list.forEachIndexed { index, s ->
                contentStr1 = contentStr1.replaceFirst("XXX${index + 1}", s)
            }
            contentStr1
        }
    }
}

inline fun <reified T> Any?.safeAs(): T? = this as? T

fun String.hex2ByteArray(): ByteArray {
    val s = this.replace(" ", "")
    // Spaces are dropped first and an odd trailing digit is ignored, so "0A FF" yields two bytes,
    // 10 and -1; a pair that fails to parse leaves its byte at 0.
    val byteArray = ByteArray(s.length / 2)
    (0 until byteArray.size).forEach { i ->
        try {
            val substr = s.substring(i * 2, i * 2 + 2)
            byteArray[i] = substr.toInt(16).toByte()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return byteArray
}
