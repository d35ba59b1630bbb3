/*
 * Backs a Kotlin delegated property with one SharedPreferences file. A read picks the typed getter
 * from the runtime type of default, a write picks the putter from the value, and any other type
 * goes through the String calls. YGChatPreference is the same delegate on a separate file.
 */
package com.torvitra.chatlib.utils

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in SharedPreferences file [name]. The key is asked for on every access, so a key
 * built from the current user follows that user.
 */
open class YGPreference<T>(
    context: Context,
    private val key: () -> String,
    private val default: T,
    name: String = "YGPreference"
) : ReadWriteProperty<Any?, T> {

    /**
     * The file is opened once per delegate, in private mode.
     */
    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // Dispatch is on default, not on what is stored, so a default of 0 reads with getInt and a
        // null default reads a String.
        when (default) {
            is Int -> getInt(key(), default)
            is Long -> getLong(key(), default)
            is Boolean -> getBoolean(key(), default)
            is Float -> getFloat(key(), default)
            else -> getString(key(), default as String?)
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(prefs.edit()) {
            // A null value falls to putString, and writing a null string removes the key.
            when (value) {
                is Int -> putInt(key(), value)
                is Long -> putLong(key(), value)
                is Boolean -> putBoolean(key(), value)
                is Float -> putFloat(key(), value)
                else -> putString(key(), value as String?)
            }
        }.apply()
    }
}

/** The chat SDK's own settings (music progress, battery prompt count, recent emoji). */
class YGChatPreference<T>(context: Context, key: () -> String, default: T) :
    YGPreference<T>(context, key, default, "YGChatPreference")
