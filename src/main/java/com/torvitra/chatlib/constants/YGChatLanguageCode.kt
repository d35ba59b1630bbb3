/*
 * Numeric language codes, where TH is 6 and CHINESE_TC is 5, unlike their declaration order.
 */
package com.torvitra.chatlib.constants

class YGChatLanguageCode {

    companion object {
        const val ENGLISH = 1
        const val ARABIC = 2
        const val TURKISH = 3
        const val CHINESE = 4
        const val TH = 6
        const val CHINESE_TC = 5
    }

}
