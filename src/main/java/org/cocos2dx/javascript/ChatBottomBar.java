/*
 * Builds the input row in code: a weighted EditText and a send button, with a height taken from
 * CHAT_VIEW_HEIGHT and placed by setY. Consts are read at two moments, so later changes wait for
 * them: the button label in the constructor, and the filters and input type in onSetMaxEdit. On
 * the keyboard path, onUpdatekeyHeight stores the height on the activity, then onResetPosition
 * moves the bar and reports the height.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The native chat input bar laid over the game: an edit field and a send button. It tells the
 * activity each text change (onEditStrChange), each send (onEditSend) and, when it moves above the
 * keyboard, the keyboard height as a share of the screen (onEditeHeight).
 */
public class ChatBottomBar extends LinearLayout {

    public EditText editText;
    private final AppActivity activity;

    public ChatBottomBar(AppActivity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(0xFF202020);
        editText = new EditText(activity);
        editText.setTextColor(0xFFFFFFFF);
        addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        Button send = new Button(activity);
        // CHAT_SINGLE_LAN is empty by default, so the label is Send unless a code starting with zh
        // was set before construction.
        send.setText(Consts.CHAT_SINGLE_LAN.startsWith("zh") ? "发送" : "Send");
        send.setOnClickListener(v -> onSend());
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // onUpdatekeyHeight subtracts the same Dp2Px of CHAT_VIEW_HEIGHT, so the bar's bottom edge
        // meets the keyboard's top.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenTools.Dp2Px(activity, Consts.CHAT_VIEW_HEIGHT)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change is reported, including the setText calls in onSend, onResetView and
                // onSetMaxEdit.
                activity.onEditStrChange(s.toString());
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the send action is consumed; other editor actions return false and keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onSend();
                return true;
            }
            return false;
        });
    }

    private void onSend() {
        activity.onEditSend(editText.getText().toString());
        // Because the field is cleared after sending, the activity hears onEditSend with the text
        // and then onEditStrChange with an empty string.
        editText.setText("");
    }

    /** Applies the Consts.CHAT_* settings of the last c2n_onShowEditView, then the text. */
    public void onSetMaxEdit(String text) {
        String restrict = Consts.CHAT_RESTRICT;
        // The restrict string becomes a negated character class, so 0-9 turns a typed a1b2 into
        // 12. An empty restrict returns null, which keeps the input as typed. The value is
        // captured now, so a later change needs another onSetMaxEdit.
        InputFilter restrictFilter = (source, start, end, dest, dstart, dend) ->
                restrict.isEmpty() ? null : source.subSequence(start, end).toString().replaceAll("[^" + restrict + "]", "");
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Consts.CHAT_MAX_NUM), restrictFilter});
        editText.setInputType(Consts.CHAT_SINGLE_LINE ? Consts.CHAT_INPUT_TYPE : Consts.CHAT_INPUT_TYPE | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        if (text != null && !text.isEmpty()) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }

    public void onEditFocus() {
        editText.requestFocus();
        inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void onHideEdit() {
        inputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        setVisibility(View.GONE);
    }

    public void onResetView() {
        inputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setText("");
    }

    /** Puts the bar's top at y px; with notify, JS hears the keyboard height. */
    public void onResetPosition(int y, boolean notify) {
        setY(y);
        if (notify) {
            // The reported share is the stored keyboard height over the real screen height: 900
            // over 2340 is sent as about 0.385.
            activity.onEditeHeight("" + activity.keyboardHeight / (float) ScreenTools.getScreenRealHeight(activity));
        }
    }

    /** Moves the bar onto the keyboard, which is keyHeight px high. */
    public void onUpdatekeyHeight(int keyHeight) {
        // Stored first, because onResetPosition reads activity.keyboardHeight for its report.
        activity.keyboardHeight = keyHeight;
        // With a 2340 px screen, a 900 px keyboard and a 150 px bar, the bar's top goes to 1290.
        onResetPosition(ScreenTools.getScreenRealHeight(activity) - keyHeight - ScreenTools.Dp2Px(activity, Consts.CHAT_VIEW_HEIGHT), true);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
