/*
 * An EditText that reports selection changes to a callback and routes soft-keyboard input through
 * a wrapped InputConnection. onCreateInputConnection wraps the default connection in
 * MyInputConnection and hands it the listener set at that moment. A listener set afterwards only
 * takes effect once a new connection is created. The wrapper lets the listener consume back and
 * delete key presses, reports committed text, and turns single-character backward deletions into
 * delete key events.
 */
package com.torvitra.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText

class EditTextCursorWatcher : EditText {

    private var mSelectionChanged: SelectionChanged? = null

    private var mOnCommitTextListener: OnCommitTextListener? = null

    interface SelectionChanged {
        fun onSelectionChanged(selStart: Int, selEnd: Int)
    }

    fun setSelectionChanged(selectionChanged: SelectionChanged) {
        mSelectionChanged = selectionChanged
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)


    /**
     * 包装输入连接，拦截返回键和删除键
     */
    override fun onCreateInputConnection(editorInfo: EditorInfo?): InputConnection? {
        val inputConnection = MyInputConnection(super.onCreateInputConnection(editorInfo), false)
        // The listener is copied into the connection here, so it must be set before the keyboard
        // connects.
        mOnCommitTextListener?.let { inputConnection.setOnCommitTextListener(it) }
        return inputConnection
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        mSelectionChanged?.onSelectionChanged(selStart, selEnd)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        return super.onTextContextMenuItem(id)
    }

    fun setOnCommitTextListener(onCommitTextListener: OnCommitTextListener) {
        mOnCommitTextListener = onCommitTextListener
    }

    class MyInputConnection(target: InputConnection?, mutable: Boolean) : InputConnectionWrapper(target, mutable) {

        private var mOnCommitTextListener: OnCommitTextListener? = null

        fun setOnCommitTextListener(onCommitTextListener: OnCommitTextListener) {
            mOnCommitTextListener = onCommitTextListener
        }

        override fun sendKeyEvent(event: KeyEvent?): Boolean {
            if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
                // A true result consumes the key-down and skips super. False or no listener
                // forwards it, and key-up events are always forwarded.
                mOnCommitTextListener?.onBack()?.let { if (it) return true }
            }
            if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                mOnCommitTextListener?.onDelete()?.let { if (it) return true }
            }
            return super.sendKeyEvent(event)
        }

        override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
            // The listener is notified before the text is forwarded and cannot stop it.
            mOnCommitTextListener?.commitText(text.toString())
            return super.commitText(text, newCursorPosition)
        }

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // Soft keyboards may delete via deleteSurroundingText(1, 0) instead of a key event.
            // Replaying a DEL down/up pair gives onDelete the same chance to consume it. The
            // result is true only if both sends return true. Other lengths go straight to super.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            }
            return super.deleteSurroundingText(beforeLength, afterLength)
        }

    }


    /**
     * Return true from onDelete or onBack to consume the key. commitText defaults to doing
     * nothing.
     */
    interface OnCommitTextListener {
        fun onDelete(): Boolean
        fun onBack(): Boolean
        fun commitText(text: String) {}
    }

}
