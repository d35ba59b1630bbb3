/*
 * Language tags as strings, paired by name with YGChatLanguageCode's numbers.
 */
package com.torvitra.chatlib.constants

object YGChatLanguage {
    const val ENGLISH = "en"
    const val ARABIC = "ar"
    const val TURKISH = "tr"
    const val CHINESE = "zh"
    const val TH = "th"
    const val CHINESE_TC = "zh-tw"
}
