/*
 * A FrameLayout that holds a WebView sized from the device's real screen height, plus an optional
 * close button; the page loads during construction. nativeToJs runs script in the page, and
 * onWebViewDestroy has AppActivity take the overlay away before destroying the WebView.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The in-game web page laid over the game, between topHeightScale and bottomHeightScale of the
 * screen height from the top and bottom. showBtnType "1" adds a close button at
 * topCloseHeightScale, worded in languageType.
 */
public class WebViewActivity extends FrameLayout {

    public WebView webview;

    public WebViewActivity(Activity activity, String url, String languageType, String showBtnType,
                           double topHeightScale, double bottomHeightScale, double topCloseHeightScale) {
        super(activity);
        // The real height includes the system bars, so the scales apply to the whole physical
        // screen.
        int height = ScreenTools.getScreenRealHeight(activity);
        webview = new WebView(activity);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webview.setWebViewClient(new WebViewClient());
        // Example: height 2000, top 0.1 and bottom 0.2 give a 1400 px web view starting 200 px
        // down.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (height * (1 - topHeightScale - bottomHeightScale)));
        params.topMargin = (int) (height * topHeightScale);
        addView(webview, params);
        if ("1".equals(showBtnType)) {
            Button close = new Button(activity);
            // Any languageType starting with "zh" gets the first label; a null languageType would
            // throw here.
            close.setText(languageType.startsWith("zh") ? "关闭" : "Close");
            close.setOnClickListener(v -> onWebViewDestroy());
            LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END);
            closeParams.topMargin = (int) (height * topCloseHeightScale);
            addView(close, closeParams);
        }
        webview.loadUrl(url);
    }

    public void nativeToJs(String js) {
        // The null callback throws away whatever the script returns.
        webview.evaluateJavascript(js, null);
    }

    public void onWebViewDestroy() {
        AppActivity.removeWebView();
        webview.destroy();
    }
}
