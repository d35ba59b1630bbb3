/*
 * One conversion of a value of type T to log text, shared by every formatter kind.
 */
package com.torvitra.chatlib.xlog.formatter

interface Formatter<T> {
    fun format(data: T): String
}
