/*
 * Holds the chat emoji catalog. Unicode emoji are kept as hex code point strings and turned into
 * text by toEmoji. Named cartoon emoji map to drawable resources, a still image through toYllEmoji
 * and a frames resource through toYllEmojiFrames. destroy resets the stored recent-emoji value and
 * the state shared with EmojiBoardView.
 */
package com.torvitra.chatlib.view

import android.annotation.SuppressLint

import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.utils.YGChatPreference

@SuppressLint("StaticFieldLeak")
object YllEmoji {
    /*
    * emoji表情
    * */
    //分隔符
    const val EMOJI_SEPARATOR = ","
    const val ITEM_TYPE_EMOJI = 1
    const val ITEM_TYPE_YALLA = 2
    const val RECENTLY_EMOJI_MAX = 7

    /**
     * Evaluated when YllEmoji is first touched, so TorviTraChatSdk.mApplication must already be set
     * or initialization throws.
     */
    var recentlyEmojiSp by YGChatPreference(TorviTraChatSdk.mApplication!!, { "recentlyEmoji" }, 0)

    /**
     * Each entry is a hexadecimal code point string for toEmoji; five-digit entries become two
     * chars, and four-digit ones become a single char.
     */
    val emojiList = listOf(
        "1F603", "1F604", "1F601", "1F606", "1F605", "1F602",
        "1F609", "1F60D", "1F618", "1F61A", "1F60B", "1F61C",
        "1F61D", "1F60F", "1F612", "1F60C", "1F614", "1F62A",
        "1F637", "1F635", "1F632", "1F633", "1F628", "1F630",
        "1F625", "1F622", "1F62D", "1F631", "1F616", "1F623",
        "1F61E", "1F613", "1F629", "1F62B", "1F624", "1F621",
        "1F620", "1F47F", "1F479", "1F47A", "1F47B", "1F47D",
        "1F648", "1F649", "1F64A", "1F48B", "1F48C", "1F498",
        "1F496", "1F494", "1F4A2", "1F4AF", "1F4A3", "1F4A4",
        "1F4AC", "1F4A5", "1F4A6", "1F44B", "270B", "1F44A",
        "1F44C", "1F44F", "1F448", "1F449", "1F446", "1F447",
        "1F44D", "1F44E", "1F64F", "270A", "1F440"
    )

    /*
    * 卡通表情
    * */

    private const val YLL_EMOJI_COOL = "cool" //酷
    private const val YLL_EMOJI_LIKE = "like" //赞啊
    private const val YLL_EMOJI_UNLIKE = "unlike" //不赞
    private const val YLL_EMOJI_COMA = "coma" //呆了
    private const val YLL_EMOJI_FIST = "fist" //拳头
    private const val YLL_EMOJI_LAUGH = "laugh" //笑哭
    private const val YLL_EMOJI_ANGRY = "angry" //愤怒
    private const val YLL_EMOJI_CRY = "cry" //大哭
    private const val YLL_EMOJI_SCARED = "scared" //惊恐
    private const val YLL_EMOJI_LOVE = "love" //坏笑

    /**
     * Display order of the cartoon emoji, which differs from the declaration order above; each
     * name has its own branch in toYllEmoji and toYllEmojiFrames.
     */
    val yllEmojiList = listOf(
        YLL_EMOJI_COMA,
        YLL_EMOJI_COOL,
        YLL_EMOJI_LOVE,
        YLL_EMOJI_SCARED,
        YLL_EMOJI_ANGRY,
        YLL_EMOJI_UNLIKE,
        YLL_EMOJI_LIKE,
        YLL_EMOJI_FIST,
        YLL_EMOJI_CRY,
        YLL_EMOJI_LAUGH
    )

    /**
     * Sets the recent-emoji preference back to its default 0 and clears the recent input text, the
     * @-user list and the selection indices held on EmojiBoardView.
     */
    fun destroy() {
        recentlyEmojiSp = 0
        EmojiBoardView.mRecentlyInput = ""
        EmojiBoardView.mAtUserList = mutableListOf()
        EmojiBoardView.selectionEnd = 0
        EmojiBoardView.selectionStart = 0
    }

    //由unicode将emoji表情转换出来
    fun toEmoji(code: String): String {
        // Parses the code as base 16 and builds a string from that code point. For example,
        // "1F603" is above FFFF, so toChars returns a surrogate pair and the string has length 2,
        // while "270B" gives one char. Empty or non-hex input, or a value past the Unicode range,
        // throws inside the try and yields an empty string.
        return try {
            String(Character.toChars(code.toInt(16)))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun toYllEmoji(type: String): Int {
        // Maps a cartoon emoji name to its still drawable; any name outside yllEmojiList,
        // including an empty one, falls back to the cool image.
        return when (type) {
            YLL_EMOJI_COMA -> R.drawable.yll_game_chat_ic_dizzy0
            YLL_EMOJI_COOL -> R.drawable.yll_game_chat_ic_cool0
            YLL_EMOJI_LOVE -> R.drawable.yll_game_chat_ic_enjoy0
            YLL_EMOJI_SCARED -> R.drawable.yll_game_chat_ic_surprise0
            YLL_EMOJI_ANGRY -> R.drawable.yll_game_chat_ic_angry0
            YLL_EMOJI_UNLIKE -> R.drawable.yll_game_chat_ic_not_agree0
            YLL_EMOJI_LIKE -> R.drawable.yll_game_chat_agree0
            YLL_EMOJI_FIST -> R.drawable.yll_game_chat_ic_fight0
            YLL_EMOJI_CRY -> R.drawable.yll_game_chat_ic_cry0
            YLL_EMOJI_LAUGH -> R.drawable.yll_game_chat_ic_sweet0
            else -> R.drawable.yll_game_chat_ic_cool0
        }
    }

    fun toYllEmojiFrames(type: String): Int {
        // Takes the same names as toYllEmoji but resolves them to the frames drawables, with the
        // same fallback to cool for unknown names.
        return when (type) {
            YLL_EMOJI_COMA -> R.drawable.yll_game_chat_frames_dizzy
            YLL_EMOJI_COOL -> R.drawable.yll_game_chat_frames_cool
            YLL_EMOJI_LOVE -> R.drawable.yll_game_chat_frames_enjoy
            YLL_EMOJI_SCARED -> R.drawable.yll_game_chat_frames_surprise
            YLL_EMOJI_ANGRY -> R.drawable.yll_game_chat_frames_angry
            YLL_EMOJI_UNLIKE -> R.drawable.yll_game_chat_frames_dot_agree
            YLL_EMOJI_LIKE -> R.drawable.yll_game_chat_frames_agree
            YLL_EMOJI_FIST -> R.drawable.yll_game_chat_frames_fight
            YLL_EMOJI_CRY -> R.drawable.yll_game_chat_frames_cry
            YLL_EMOJI_LAUGH -> R.drawable.yll_game_chat_yalla_frames_sweet
            else -> R.drawable.yll_game_chat_frames_cool
        }
    }
}
