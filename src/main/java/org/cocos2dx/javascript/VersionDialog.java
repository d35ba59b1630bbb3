/*
 * A dialog on the platform's black full-screen theme with no title bar; as it cannot be cancelled,
 * back presses and outside taps leave it open, and only code closes it.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.app.Dialog;

/**
 * The full-screen launch cover shown while the game loads. JS shows and closes it
 * (c2n_loadgame, c2n_closeDialog, c2n_reloadgame, C2N_qiDongYe).
 */
public class VersionDialog extends Dialog {

    public VersionDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
    }
}
