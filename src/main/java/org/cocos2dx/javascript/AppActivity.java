/*
 * Hosts the Cocos2d-x GL view and acts as the native side of a string bridge: public static
 * methods take one string, usually JSON or URI-encoded JSON, act on the device or on the YG SDK
 * classes, and answer by passing a function name and a parameter string to sendBridgeJs. onCreate
 * must run first on the task-root path, since it fills the static appActivity, gameActivity, cmb,
 * dialog and application fields that almost every static method dereferences. Shared state lives
 * in Consts and in static fields. A zip download runs through c2n_onDownLoadZip, DownLoadFile and
 * a background unzip, with progress held in downZipPro. The chat edit bar is driven by
 * c2n_onShowEditView, touch filtering and a soft-keyboard listener.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.google.gson.Gson;
import com.belvetix.mkw.SDKCenter;
import com.belvetix.mkw.chatsdk.ChatSDK;
import com.belvetix.mkw.utils.NotchScreenTools;
import com.torvitra.chatlib.TorviTraChatSdk;
import com.torvitra.chatlib.permissions.PermissionUtils;
import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.common.YGCommonApi;
import com.torvitra.sdk.diagnosis.YGNetDiagnosis;
import com.torvitra.sdk.entity.GameActivityEntity;
import com.torvitra.sdk.entity.GameFacebookFriendEntity;
import com.torvitra.sdk.entity.GameUserAccountBindEntity;
import com.torvitra.sdk.event.YGEventApi;
import com.torvitra.sdk.listener.YGBooleanCallBack;
import com.torvitra.sdk.listener.YGCallBack;
import com.torvitra.sdk.login.YGLoginApi;
import com.torvitra.sdk.message.YGMessageApi;
import com.torvitra.sdk.pay.YGPayApi;
import com.torvitra.sdk.pay.YGPaymentListener;
import com.torvitra.sdk.tripartite.YGTripartiteApi;
import com.torvitra.sdk.ui.dialog.listener.UpdateUserNameListener;
import com.torvitra.sdk.user.YGUserApi;
import com.torvitra.sdk.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class AppActivity extends Cocos2dxActivity {

    /**
     * Instance field read from static code through gameActivity; it is the request code that
     * c2n_chooseImgBase64 starts the picker with and onActivityResult matches.
     */
    private final  int CHOOSE_PICTURECODE = 10000;
    private final   int inintLogin = 0;

    /**
     * Assigned from the clipboard service in onCreate; c2n_copy writes through it, so it depends
     * on onCreate having run.
     */
    private static ClipboardManager cmb;
    /**
     * Created and shown in onCreate; C2N_qiDongYe, c2n_loadgame, c2n_closeDialog and
     * c2n_reloadgame show, dismiss or cancel it, each after a null check.
     */
    private static VersionDialog dialog;
    /**
     * Created lazily by createPlayGiftView and added to mFrameLayout, so at most one instance is
     * attached while the field is non-null; closePlayGiftView detaches it and resets the field to
     * null.
     */
    private static PlayGiftActivity playGiftView;
   /**
    * Holds the chooseType of the most recent c2n_chooseImgBase64 request.
    */
   private int chooseType = 1 ;
   /**
    * Zip progress from 0 to 100, reported by c2n_onNetSpeedSeconds. It stays at 99 from the end of
    * the download until the unzip finishes, so 100 means the files are extracted.
    */
   public static int downZipPro = 0;
   /**
    * Non-null only while a zip download is running. c2n_onDownLoadZip refuses to start a second
    * one while it is set, c2n_onDownLoadStop pauses or resumes it, and the completion and failure
    * callbacks reset it to null.
    */
   public static DownLoadFile downLoadFile;
    private  int clipRatio     = 1; //剪切比例标志
    /**
     * Set to true by c2n_pkgVersion.
     */
    public boolean isStartGameSuccess = false;  //开始游戏成功
    /**
     * Set to true by onStartVedioView during onCreate; onCloseVedioView returns early while it is
     * false and isHot is true.
     */
    public boolean isVedioPlayEnd = false;  //视频播放结束
    /**
     * Reset to false by getSdkLoginInfo each time a login starts.
     */
    public boolean isGameSDKLogin = false;     //游戏内切换登录信息
    /**
     * Assigned in onCreate together with appActivity. Static methods use it for the instance
     * members, such as mFrameLayout, chatBottomBar and the request code.
     */
    public static AppActivity gameActivity;
    private static Activity appActivity;
    /**
     * 100000 is the sentinel for "no position received yet"; c2n_getloginImgPosX replies only
     * after c2n_loginImgPosX has replaced it.
     */
    private static int loginImgPosX = 100000;   //登录img X轴
    private ImageView image;
    /**
     * Created by onShowEditView and added to mFrameLayout; onResetChatEdit removes it and sets it
     * back to null. Touch filtering and the keyboard listener act only while it exists and is
     * visible.
     */
    public ChatBottomBar chatBottomBar = null;    //底部编辑框
    /**
     * onTouchChatEdit treats 0 as "keyboard down". keyBoardShow takes the visible-frame
     * measurement only while it is 0 or less, and onResetChatEdit resets it to 0.
     */
    public int keyboardHeight = 0;


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a gesture (ACTION_DOWN) is tested. Returning false
        // without calling super drops the whole touch for the game.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // When onTouchChatEdit returns false it has already hidden the bar. A single tap
            // outside the allowed band therefore closes the edit bar and never reaches the game
            // view.
            if( !onTouchChatEdit(event.getY()) ){
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Applies the same filter to touches the activity handles itself, so hits that no child view
     * consumes are treated like those in dispatchTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if( !onTouchChatEdit(event.getY()) ){
                return false;
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("js", "requestCode = " + requestCode + " resultCode = " + resultCode);

        // Every result goes to YGCommonApi first and then to super, whatever the request code, so
        // SDK-started activities still get their results when the picker branch below does not
        // apply.
        YGCommonApi.setCallback(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap bitmap;
        // Only the picker started with request code 10000 (c2n_chooseImgBase64) is handled here.
        if (requestCode == CHOOSE_PICTURECODE) {
            if (data != null) {

                // The content URI of the chosen image. The stream is decoded in full into a Bitmap
                // and closed before any size checks.
                Uri uri = data.getData();
                try {
                    InputStream inputStream = this.getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (bitmap != null) {
                        int _height = bitmap.getHeight();
                        int _width = bitmap.getWidth();
                        // Each side must be between 1 and 2047 pixels. For example, 1080x1920
                        // passes, while 2048x1536 is answered with imageState=3 and no data.
                        if (_height > 0 && _height < 2048 && _width > 0 && _width < 2048) {
                            String base64Str = Util.bitmapToBase64(bitmap);
                            if (base64Str != null && !base64Str.isEmpty()) {
                                // Integer division turns the string length into whole kilobytes.
                                // 1,049,599 characters gives 1024 and is sent; 1,049,600 gives
                                // 1025 and is answered with imageState=4.
                                int base64Kb = base64Str.length() / 1024;
                                long maxBase64Kb = 1024;
                                if (base64Kb <= maxBase64Kb) {
                                    // imageState codes sent by this method: 0 for no data or a
                                    // read error, 2 when decoding fails, 3 for out-of-range size,
                                    // 4 when too large, 5 for an empty encoding, and 6 with the
                                    // base64 payload on success.
                                    sendBridgeJs("n2c_chooseImgBase64", String.format("imageState=%s&base64Str=%s", 6, base64Str));
                                } else {
                                    sendBridgeJs("n2c_chooseImgBase64", String.format("imageState=%s", 4));
                                }
                            } else {
                                sendBridgeJs("n2c_chooseImgBase64", String.format("imageState=%s", 5));
                            }
                        } else {
                            sendBridgeJs("n2c_chooseImgBase64", String.format("imageState=%s", 3));
                        }

                    } else {
                        sendBridgeJs("n2c_chooseImgBase64", String.format("imageState=%s", 2));
                    }

                } catch (IOException e) {
                    sendBridgeJs("n2c_chooseImgBase64", String.format("imageState=%s", 0));
                }

            } else {
                sendBridgeJs("n2c_chooseImgBase64", String.format("imageState=%s", 0));
            }
        }
    }

    /**
     * Single exit point for replies to the script side: the function name and parameter string go
     * unchanged to SDKCenter.runJsCode. Parameters are either key=value pairs joined by & or JSON
     * text.
     */
    public static void sendBridgeJs(String funcName, String params){
        SDKCenter.getInstance().runJsCode(funcName, params);
    }

    /**
     * Only the exact string "1" switches the flag off, and any other value leaves it unchanged.
     * When it is false, onNewIntent no longer restarts an interrupted login.
     */
    public static void c2n_isSupportPushActiveLogin(String args){
        if(args.equals("1")){
            Consts.isSupportPushActiveLogin = false;
        }
    }
    /**
     * Setting IS_START_GAME enables the onPause and onResume notices. The package name, the SDK
     * language string and the feature-flag map are then sent in that order.
     */
    public static void c2n_pkgname(String args) {
        Consts.IS_START_GAME = true;
        sendBridgeJs("n2c_pkgname", appActivity.getPackageName());
        sendBridgeJs("getSDKLanguageAc", Consts.languageTypeStr);
        getNativeShowDataAc();
    }

    /**
     * A fixed map in which every key is "true", serialized by Gson into a JSON object such as
     * {"msgIsJSon":"true",...}. Map order is not guaranteed, but the key set is.
     */
    public static void getNativeShowDataAc() {
        Map<String, String> map = new HashMap<>();
        map.put("msgIsJSon", "true");
        map.put("follow", "true");
        map.put("liveTime", "true");
        map.put("banTimeFun", "true");
        map.put("checkImg", "true");
        map.put("setWebViewClose", "true");
        map.put("atPlayer", "true");
        map.put("vcGift", "true");
        sendBridgeJs("getNativeShowDataAc", new Gson().toJson(map));
    }

    /**
     * Sends the platform API level as a decimal string, for example "33", rather than the release
     * name.
     */
    public static void c2n_version(String args) {
        int versionCode = Build.VERSION.SDK_INT;
        sendBridgeJs("n2c_version", versionCode + "");
    }

    /**
     * Marks the game as started and calls onCloseVedioView. It then sends
     * "versionName=<name>&versionCode=<code>", for example "versionName=1.4.2&versionCode=57".
     */
    public static void c2n_pkgVersion(String args) {

        gameActivity.isStartGameSuccess = true;
        gameActivity.onCloseVedioView(true);

        try {
            PackageInfo info = appActivity.getApplicationContext().getPackageManager().getPackageInfo(appActivity.getPackageName(), 0);
            sendBridgeJs("n2c_pkgVersion", String.format("versionName=%s&versionCode=%s",info.versionName, info.versionCode));

            // These three calls sit inside the try, so if the package lookup throws, the pending
            // push strings are not flushed and download support is not announced.
            onClickPushNotification();
            onAutoPushNotification();
            n2c_onSupporDownLoad();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public static void c2n_loginImgPosX(String args) {
        // Integer.parseInt throws NumberFormatException for non-numeric text. That exception
        // leaves the method, and nothing is stored or echoed.
        loginImgPosX = Integer.parseInt(args);
        sendBridgeJs("n2c_loginImgPosX", args);
    }


    public static void c2n_exitGame(String args) {
        closeGame();
    }

    /**
     * 退出游戏
     */
    private static void closeGame() {
        // Ends every running process of this app: first the ones whose name contains the package
        // name, such as a ":push" service process, skipping its own pid, then itself. System.exit
        // runs only if killProcess returns.
        ActivityManager activityManager = (ActivityManager) appActivity.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
            if (procInfo.pid != android.os.Process.myPid() && procInfo.processName.contains(appActivity.getPackageName())) {
                android.os.Process.killProcess(procInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void c2n_onResetChatEdit(String language) {
        // The chat bar is a view, so the reset is posted to the UI thread rather than run on the
        // caller's thread.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameActivity.onResetChatEdit(language);
            }
        });
    }

    public static void c2n_onShowEditView(String str) {
        try {
            // The argument is URI-decoded before it is parsed as JSON, so callers send
            // percent-encoded JSON.
            String call_str = Uri.decode(str);
            JSONObject param = new JSONObject(call_str);
            // Every call rewrites all chat settings, so values never carry over from an earlier
            // request. For example, {"maxnum":50,"inputtype":"number","singleline":1} gives a
            // limit of 50, numeric input, multi-line entry and an empty restrict string.
            Consts.CHAT_MAX_NUM = param.has("maxnum") ?param.getInt("maxnum") : 200;
            String msg = param.has("msgstr")? param.getString("msgstr"):"";
            Consts.CHAT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT;
             if( param.has("inputtype")){
                 String input = param.getString("inputtype");
                 // Only the exact values "password", "password1" and "number" change the type; any
                 // other value keeps plain text.
                 if(input.equals("password")){
                     Consts.CHAT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                 }
                 if(input.equals("password1")){
                     Consts.CHAT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                 }
                 if(input.equals("number")){
                     Consts.CHAT_INPUT_TYPE = InputType.TYPE_CLASS_NUMBER;
                 }
             }

             Consts.CHAT_SINGLE_LINE = true;
             // singleline equal to 1 turns single-line mode off; a missing key or any other number
             // keeps it on.
             if (param.has("singleline") && param.getInt("singleline") == 1 ){
                 Consts.CHAT_SINGLE_LINE = false;
             }
             Consts.CHAT_RESTRICT = "";
             if (param.has("restrict") ){
                 Consts.CHAT_RESTRICT =  param.getString("restrict");
             }

            // The Consts values are written on the calling thread before the view work is posted,
            // so onShowEditView sees the new settings when it runs.
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameActivity.onShowEditView(msg);
                }
            });

        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    public static void c2n_onUpdateEditText(String str){
        try{
            // Decoded before the post, so a malformed escape fails here and nothing reaches the UI
            // thread.
            String text = Uri.decode(str);
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameActivity.onUpdateEditText(text);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void n2c_onSupporDownLoad(){
        // Always answers "1", posted through the UI thread.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendBridgeJs("n2c_onSupporDownLoad", 1 + "");
            }
        });
    }


    public static void c2n_checknet(String args) {
        // Answers "hasNet" without checking any connection.
        sendBridgeJs("n2c_checknet", "hasNet");
    }


    public static void n2c_url(String str) {
        sendBridgeJs("n2c_url", Consts.URL);
    }

    public static void c2n_url(String str) {
        sendBridgeJs("n2c_url", Consts.URL);
    }

    /**
     * Dismisses on the calling thread, whereas c2n_closeDialog posts the same dismiss to the UI
     * thread.
     */
    public static void c2n_loadgame(String str) {
        if (dialog != null)
            dialog.dismiss();
    }

    public static void c2n_closeDialog(String str) {
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the existing dialog again; nothing happens if onCreate has not created it.
     */
    public static void c2n_reloadgame(String str) {
        if (dialog != null) {
            dialog.show();
        }
    }

    public static void c2n_loadgameLimit(String args) {
        try {
            JSONObject param = new JSONObject(args);
            // downLimit is stored before downType is read. If downType is missing, the new limit
            // stays in place and the type keeps its old value.
            Consts.downLimit = param.getLong("downLimit");
            Consts.downType = param.getInt("downType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void c2n_loadgameSpeed(String args) {
        try {
            JSONObject param = new JSONObject(args);
            // Updates only the limit and leaves downType as it is.
            Consts.downLimit = param.getLong("downLimit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void c2n_onDeviceTotalMemory(String args) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long totalMemory = SystemMemory.getTotalMemory(gameActivity);
                long availMemory = SystemMemory.getAvailMemory(gameActivity);
                // Both figures are sent in one string separated by "@@", total first, for example
                // "3891200@@1024000", with units as SystemMemory returns them.
                sendBridgeJs("n2c_onDeviceTotalMemory", totalMemory + "@@" + availMemory);
            }
        });
    }

    public static void c2n_onDeviceTotalInternalMemory(String args) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long totalMemory = SystemMemory.getTotalInternalMemorySize(gameActivity);
                long availMemory = SystemMemory.getAvailableInternalMemorySize(gameActivity);
                // Same "@@" format as c2n_onDeviceTotalMemory, but for internal storage, total
                // first and available second.
                sendBridgeJs("n2c_onDeviceTotalInternalMemory", totalMemory + "@@" + availMemory);
            }
        });
    }

    public static void c2n_onDeviceIsWifi(String args) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WifiManager wifiManager = (WifiManager) appActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Reports whether the Wi-Fi radio is switched on ("1") or off ("0"), not whether a
                // network is connected.
                boolean state = wifiManager.isWifiEnabled();
                String str = state ? "1" : "0";
                sendBridgeJs("n2c_onDeviceIsWifi", str);
            }
        });
    }


    public static void c2n_onNetSpeedSeconds(String args) {
        if (gameActivity != null) {
            // Sends two replies per call, the speed value divided by 1024 and then the current zip
            // progress. Nothing is sent while gameActivity is null.
            sendBridgeJs("n2c_onNetSpeedSeconds", "" + Consts.SPEED_NUM_SECOND / 1024);
            sendBridgeJs("n2c_onDownZipPro", "" + downZipPro);
        }
    }

    public static void c2n_onDownLoadLimit(String limit) {
        // Integer.valueOf throws NumberFormatException for non-numeric input, and the limit keeps
        // its old value.
        Consts.TRANSFER_SPEED = Integer.valueOf(limit);
    }

    public static void c2n_onDownLoadStop(String strJson){
        try{
            JSONObject param = new JSONObject(strJson);
            String isStop = Uri.decode(param.getString("isStop"));

            // While a download exists, "1" pauses it and any other value resumes it. With no
            // download, only "2" acts: it forwards the same JSON to c2n_onDownLoadZip, which then
            // needs downPath and targetPath.
            if(downLoadFile != null){
                if(isStop.equals("1")){
                    downLoadFile.onPause();
                }else{
                    downLoadFile.onStart();
                }
            }else if(isStop.equals("2")){
                c2n_onDownLoadZip(strJson);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void c2n_onDownLoadZip(String strJson) {
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            // Both paths are URI-decoded. A missing key throws JSONException before anything is
            // posted.
            String downPath = Uri.decode(jsonObject.getString("downPath"));
            String targetPath = Uri.decode(jsonObject.getString("targetPath"));

            // The target directory is created on the calling thread before the UI-thread work that
            // builds the zip path inside it.
            ZipFileTools.ensureDir(targetPath);

            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked on the UI thread, which sets the field, so two calls made before
                    // either runs still start one download.
                    if(downLoadFile != null ){
                       return;
                    }
                    // The zip name is the text after the last slash, and it also names the
                    // preferences file. For example, downPath ".../res/patch_3.zip" gives zipPath
                    // targetPath+"/patch_3.zip" and the preferences file "patch_3".
                    String zipName = downPath.substring(downPath.lastIndexOf("/") + 1);
                    String zipPath = targetPath + "/" + zipName;
                    SharedPreferences settings = appActivity.getSharedPreferences(zipName.replace(".zip", ""), MODE_PRIVATE);
                    // The "success" key records the zip state: "1" means downloaded but not yet
                    // unzipped, "0" means unzipped, and "empty" is the default when the key has
                    // never been written.
                    String limit = settings.getString("success", "empty");

                    // 之前已下载完成但未解压，直接解压
                    if(limit.equals("1")){
                        File zipFile = new File(zipPath);
                        // The unzip-only path runs on a new thread with downLoadFile still null.
                        // If the flag is "1" but the file has gone, control falls through to a
                        // fresh download.
                        if (zipFile.exists()) {
                            Runnable unzipRun = new Runnable(){
                                @Override
                                public void run() {
                                    // Holding progress at 99 during extraction keeps a poller from
                                    // reporting completion before the files exist.
                                    downZipPro = 99;
                                    Log.v("hot==zip之前已下载未解压", "" + System.currentTimeMillis());
                                    ZipFileTools.unzip(zipFile);
                                    downZipPro = 100;
                                    sendBridgeJs("n2c_onDownZipComplete", "下载解压成功");
                                    Log.v("hot==zip解压成功", "" + System.currentTimeMillis());
                                    SharedPreferences settings = appActivity.getSharedPreferences(zipName.replace(".zip", ""), MODE_PRIVATE);
                                    SharedPreferences.Editor mEditor = settings.edit();
                                    // The flag is reset to "0" only after the unzip call returns,
                                    // so an unzip that is interrupted is retried on the next
                                    // request without downloading again.
                                    mEditor.putString("success", "0");
                                    mEditor.commit();
                                }
                            };

                            Thread unzipThread = new Thread(unzipRun);
                            unzipThread.start();
                            return;
                        }
                    }

                    downLoadFile = new DownLoadFile( gameActivity, downPath, zipPath, 1);
                    downLoadFile.setOnDownLoadListener(new DownLoadFile.DownLoadListener() {
                        @Override
                        public void getProgress(int pro) {
                            // Progress is clamped to 99, so only the unzip step can report 100.
                            downZipPro = pro;
                            if(pro >= 100){
                                downZipPro = 99;
                            }
                        }

                        @Override
                        public void onComplete() {
                            Log.v("hot==zip下载成功", "" + System.currentTimeMillis());
                            // The field is cleared before unzipping, so a new download can start
                            // while extraction is still running.
                            downLoadFile.onDestroy();
                            downLoadFile = null;
                            SharedPreferences settings = appActivity.getSharedPreferences(zipName.replace(".zip", ""), MODE_PRIVATE);
                            SharedPreferences.Editor mEditor = settings.edit();
                            // The flag is committed as "1" before the unzip thread starts. If the
                            // process dies during extraction, the next c2n_onDownLoadZip call
                            // unzips the existing file instead of downloading it again.
                            mEditor.putString("success", "1");
                            mEditor.commit();

                            Runnable unzipRun = new Runnable() {
                                @Override
                                public void run() {
                                    File zipFile = new File(zipPath);
                                    if (zipFile.exists()) {
                                        ZipFileTools.unzip(zipFile);
                                        downZipPro = 100;
                                        sendBridgeJs("n2c_onDownZipComplete", "下载解压成功");
                                        Log.v("hot==zip解压成功", "" + System.currentTimeMillis());
                                        SharedPreferences settings = appActivity.getSharedPreferences(zipName.replace(".zip", ""), MODE_PRIVATE);
                                        SharedPreferences.Editor mEditor = settings.edit();
                                        mEditor.putString("success", "0");
                                        mEditor.commit();
                                    } else {
                                        // Failure messages start with "error*". In this case the
                                        // flag stays "1", so a later call with the file back in
                                        // place goes straight to the unzip path.
                                        sendBridgeJs("n2c_onDownZipComplete", "error*解压失败，zip文件未找到");
                                    }
                                }
                            };

                            Thread unzipThread = new Thread(unzipRun);
                            unzipThread.start();
                        }

                        @Override
                        public void onFailure() {
                            Log.v("hot==zip下载失败", "失败");
                            downLoadFile.onDestroy();
                            downLoadFile = null;
                            // A failed download leaves the "success" flag unchanged and sends an
                            // "error*"-prefixed message. Because downLoadFile is reset to null, a
                            // new request can retry.
                            sendBridgeJs("n2c_onDownZipComplete", "error*下载失败");
                        }
                    });
                    downLoadFile.downLoad();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void c2n_onDownLoadDource(String strJson) {
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            String resPath = Uri.decode(jsonObject.getString("resPath"));
            String downPath = Uri.decode(jsonObject.getString("downPath"));
            String targetPath = Uri.decode(jsonObject.getString("targetPath"));
            // All three paths are URI-decoded and handed to the DownLoadResThread singleton, which
            // decides how the download runs.
            DownLoadResThread.getInstance().onLoadRes(downPath,targetPath,resPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void c2n_getloginImgPosX(String str) {
        // Replies only when a position has been set; otherwise the call produces no answer.
        if (loginImgPosX != 100000) {
            sendBridgeJs("n2c_loginImgPosX", loginImgPosX + "");
        }
    }

    public static void c2n_phoneInfo(String str) {
        long ramTotalSize = SystemMemory.getRAMTotalMemorySize();
        String version = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String brand = Build.BRAND;

        // Each put has its own try, so a failure on one key does not drop the others. The result
        // looks like {"RAM":...,"Simulator":false,"Version":"13","Model":"...","Brand":"..."},
        // with Simulator always false.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RAM", ramTotalSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("Simulator", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("Version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("Model", model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("Brand", brand);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = jsonObject.toString();

        sendBridgeJs("n2c_phoneInfo", result);
    }

    public static void C2N_qiDongYe(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int type = jsonObject.getInt("type");
            Log.d("启动背景类型", "启动背景类型" + type );
            // Type 0 cancels, 1 dismisses and 2 shows the dialog. Other types, or a null dialog,
            // do nothing, and the call runs on the caller's thread.
            if (dialog != null) {
                if (type == 0) { //隐藏
                    dialog.cancel();
                } else if (type == 1) {//等待关闭
                    dialog.dismiss();
                } else if (type == 2) {//显示
                    dialog.show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void c2n_progress(String str) {

    }

    public static void c2n_onPostFrameSDK(String str) {

    }

    public static void c2n_markLevelLoad(String str) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void c2n_markLevelFin(String str) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    // 打点事件上报
    public static void c2n_af(String str) {
        // For types 1 to 11 each event name goes to three channels, but the parameter map goes
        // only to YGEventApi.onEvent; the FireBase and Facebook calls receive null. An unknown
        // type sends nothing.
        try {
            JSONObject jsonObject = new JSONObject(str);
            int type = jsonObject.getInt("type");
            Log.v("js", "maiDianType = " + type);
            if (type == 1) {
                YGEventApi.onEvent("game_update_begin");
                YGEventApi.onFireBaseEvent("game_update_begin", null);
                YGEventApi.onFacebookEvent("game_update_begin", null);
            } else if (type == 2) {
                String times = jsonObject.getString("times");
                HashMap<String, String> map = new HashMap<>();
                map.put("tt", times);
                YGEventApi.onEvent("game_update_end", map);
                YGEventApi.onFireBaseEvent("game_update_end", null);
                YGEventApi.onFacebookEvent("game_update_end", null);
            } else if (type == 3) {
                String serverId = jsonObject.getString("serverId");
                HashMap<String, String> map = new HashMap<>();
                map.put("si", serverId);
                YGEventApi.onEvent("game_socket_login_success", map);
                YGEventApi.onFireBaseEvent("game_socket_login_success", null);
                YGEventApi.onFacebookEvent("game_socket_login_success", null);
            } else if (type == 4) {
                // Example: {"type":4,"code":"E12","serverId":"7"} reports game_socket_login_failed
                // with {si=7, fm=E12}. A missing code or serverId throws before any event is sent.
                String code = jsonObject.getString("code");
                String serverId = jsonObject.getString("serverId");
                HashMap<String, String> map = new HashMap<>();
                map.put("si", serverId);
                map.put("fm", code);
                YGEventApi.onEvent("game_socket_login_failed", map);
                YGEventApi.onFireBaseEvent("game_socket_login_failed", null);
                YGEventApi.onFacebookEvent("game_socket_login_failed", null);
            } else if (type == 5) {
                YGEventApi.onEvent("game_user_login_success", new HashMap<String, String>());
                YGEventApi.onFireBaseEvent("game_user_login_success", null);
                YGEventApi.onFacebookEvent("game_user_login_success", null);
            } else if (type == 6) {
                String code = jsonObject.getString("code");
                HashMap<String, String> map = new HashMap<>();
                map.put("fm", code);
                YGEventApi.onEvent("game_user_login_failed", map);
                YGEventApi.onFireBaseEvent("game_user_login_failed", null);
                YGEventApi.onFacebookEvent("game_user_login_failed", null);
            } else if (type == 7) {
                YGEventApi.onEvent("game_role_create");
                YGEventApi.onFireBaseEvent("game_role_create", null);
                YGEventApi.onFacebookEvent("game_role_create", null);
            } else if (type == 8) {
                YGEventApi.onEvent("game_enter");
                YGEventApi.onFireBaseEvent("game_enter", null);
                YGEventApi.onFacebookEvent("game_enter", null);
            } else if (type == 9) {
                String playerLv = jsonObject.getString("playerLv");
                HashMap<String, String> map = new HashMap<>();
                map.put("rl", playerLv);
                YGEventApi.onEvent("game_role_level_up", map);
                YGEventApi.onFireBaseEvent("game_role_level_up", null);
                YGEventApi.onFacebookEvent("game_role_level_up", null);
            } else if (type == 10) {
                String vipLv = jsonObject.getString("vipLv");
                HashMap<String, String> map = new HashMap<>();
                map.put("vl", vipLv);
                YGEventApi.onEvent("game_vip_level_up", map);
                YGEventApi.onFireBaseEvent("game_vip_level_up", null);
                YGEventApi.onFacebookEvent("game_vip_level_up", null);
            } else if (type == 11) {
                // 自定义事件
                HashMap<String, String> map = new HashMap<>();
                // listData is an array of {keyName,keyValue} objects. A repeated keyName keeps the
                // last value, and an empty array still sends the event with an empty map.
                JSONArray listData = jsonObject.getJSONArray("listData");
                for (int i = 0; i < listData.length(); i++) {
                    map.put(listData.getJSONObject(i).getString("keyName"),
                            listData.getJSONObject(i).getString("keyValue"));
                }
                String eventName = jsonObject.getString("eventName");
                YGEventApi.onEvent(eventName, map);
                YGEventApi.onFireBaseEvent(eventName, null);
                YGEventApi.onFacebookEvent(eventName, null);
            } else if (type == 12) {
                // 第三方自定义事件
                HashMap<String, String> map = new HashMap<>();
                JSONArray listData = jsonObject.getJSONArray("listData");
                // hasData becomes true only if listData has at least one entry. onThirdEvent then
                // gets the map, or null when the array is empty, while onEvent always gets the
                // map; type 12 makes no FireBase or Facebook call.
                boolean hasData = false;
                for (int i = 0; i < listData.length(); i++) {
                    map.put(listData.getJSONObject(i).getString("keyName"),
                            listData.getJSONObject(i).getString("keyValue"));
                    hasData = true;
                }
                String eventName = jsonObject.getString("eventName");
                if (hasData) {
                    YGEventApi.onThirdEvent(eventName, map);
                } else {
                    YGEventApi.onThirdEvent(eventName, null);
                }
                YGEventApi.onEvent(eventName, map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void c2n_pay(String args) {
        try {
            // All seven fields are required, and a missing one throws before payment starts. The
            // SDK pay call runs on the UI thread, and its result comes back as "payState=100" on
            // success or "payState=<code>" on failure.
            JSONObject jsonObject = new JSONObject(args);
            String roleId = jsonObject.getString("roleId");
            String gameServerId = jsonObject.getString("gameServerId");
            String cpno = jsonObject.getString("cpno");
            String cptime = jsonObject.getString("cptime");
            String sku = jsonObject.getString("sku");
            String pointId = jsonObject.getString("pointId");
            String amount = jsonObject.getString("amount");
            Log.v("js", args);
            Cocos2dxHelper.getActivity().runOnUiThread(() -> {
                YGPayApi.pay(appActivity, roleId, gameServerId, sku, cpno, cptime, "1", amount, pointId, new YGPaymentListener() {
                    //支付失败
                    @Override
                    public void paymentFailed(int payState) {
                        String sortStr = String.format("payState=%s", payState);
                        Log.v("js", "paymentFailed.sortStr = " + sortStr);
                        sendBridgeJs("n2c_pay", sortStr);
                    }

                    //支付成功
                    @Override
                    public void paymentSuccess() {
                        //支付状态 100 支付成功
                        int paySuccessState = 100;
                        String sortStr = String.format("payState=%s", paySuccessState);
                        Log.v("js", "paymentSuccess.sortStr = " + sortStr);
                        sendBridgeJs("n2c_pay", sortStr);
                    }
                });
            });

        } catch (JSONException e) {
            Log.v("js", "c2n_pay JSONException");
            e.printStackTrace();
        }
    }

    public static void c2n_channelName(String str) {
        // The channel name is a fixed string, whatever the argument.
        sendBridgeJs("n2c_channelName", "torvitraAndroid");
    }

    public static void c2n_copy(String str) {
         // Puts the raw argument on the clipboard as plain text with the label "message".
         ClipData clip = ClipData.newPlainText("message", str);
        cmb.setPrimaryClip(clip);
    }

    public static void c2n_liuHaiPing(String str) {

    }

    /**
     * Assigned in onCreate and returned by getGameApplication; it stays null until then.
     */
    private static Application application;

    public static Application getGameApplication() {
        return application;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate, where the engine's content view is set up;
        // a window feature request has to precede setting content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
            //处理从通知返回消息
        if(getIntent().getExtras() != null){
            getData(getIntent());
        }
        // A second instance stops here without re-initialising the SDKs or replacing the static
        // activity fields, which keep pointing at the first instance.
        if (Consts.isStartActivity) return;  //此时cocos线程已运行
        if (!isTaskRoot()) return;
        setSysBottomBar();
        YGEventApi.onThirdEvent("game_event_appActivity", null);
          Consts.isStartActivity = true;
           // The SDK wrappers are initialised before the static fields are assigned, so code they
           // call back synchronously during init must not rely on appActivity or gameActivity.
           SDKWrapper.getInstance().init(this);
        ChatSDK.getInstance().init(this, this);
        SDKCenter.getInstance().init(this, this);

        application = this.getApplication();
        appActivity = this;
        gameActivity = this;

        SystemMemory.context = this;

        cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // The dialog stays visible until a script call such as c2n_loadgame, c2n_closeDialog or
        // C2N_qiDongYe dismisses it.
        dialog = new VersionDialog(this);
        dialog.show();
        onStartVedioView();

        SystemMemory.context = this;

        WindowManager wm = this.getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the stored size is the full panel, for
        // example 1080 by 2400.
        wm.getDefaultDisplay().getRealMetrics(dm);

        Consts.windowHeight = dm.heightPixels;
        Consts.windowWidth = dm.widthPixels;

        onNotchScreen();

        onSoftKeyBoardListener();

        //崩溃日志处理
        CrashHandler.getInstance().init(this);

    }

    /**
     * Collects device information first, then writes the script-supplied text through the file
     * writer with no Throwable.
     */
    public static void c2n_errorLog(String args) {
        CrashHandler.getInstance().collectDeviceInfo(gameActivity);
        CrashHandler.getInstance().saveCrashInfo2File(null, args);
    }

    public long getTotalRxBytes() {
        // Reports received bytes for this app's uid in whole kilobytes, so 5,000,000 bytes gives
        // 4882. It returns 0 when the platform answers UNSUPPORTED.
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(getApplicationInfo().uid) / 1024);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The surface uses 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and
        // an 8-bit stencil buffer. The holder format is set to RGBA_8888 to match.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mGLSurfaceView.setZOrderMediaOverlay(true);
        SDKWrapper.getInstance().setGLSurfaceView(mGLSurfaceView, this);
        return mGLSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any running download is stopped on every destroy, but the SDK wrapper is torn down only
        // for the task-root instance.
        if(downLoadFile != null)
            downLoadFile.onDestroy();
        if (!isTaskRoot()) return;
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. On the UI thread it steps back in the in-game web
        // page, closes that page when it has no history, or, with no page and exitGameState 1,
        // asks the script to show its exit prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Cocos2dxHelper.getActivity().runOnUiThread(() -> {
                if (webview != null) {
                    if (webview.webview.canGoBack()) {
                        webview.webview.goBack();
                    } else {
                        onWebViewDestroy();
                    }
                } else if (Consts.exitGameState == 1) {
                    sendBridgeJs("n2c_exiGameTip", "");
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one the
        // activity was created with.
        setIntent(intent);
        getData(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        // 登录过程中被推送拉起时重新登录
        if (Consts.isSDKLoinging && Consts.isSupportPushActiveLogin) {
            if (Consts.loginType == 1) {
                YGLoginApi.getInstance().silentGuestLogin();
            } else {
                YGLoginApi.getInstance().login(appActivity);
            }
        }
    }

    @Override
    protected void onPause() {
        // The script is told about the pause before super.onPause runs, and only after c2n_pkgname
        // has marked the game as started.
        if(Consts.IS_START_GAME)
            sendBridgeJs("n2c_onNativeBackEvent", "onPause");
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();

        // 500 ms after restarting, the handler re-hides the system bars and resumes the SDK and
        // the GL view a second time. The Handler is created on the main thread, so the runnable
        // runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onWindowFocusChanged(true);
                if (gameActivity != null) {
                    setSysBottomBar();
                    SDKWrapper.getInstance().onResume();
                    gameActivity.getGLSurfaceView().onResume();
                }
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        getGLSurfaceView().onResume();
        // Sent after the GL view resumes, with the same started-game gate as onPause.
        if(Consts.IS_START_GAME)
            sendBridgeJs("n2c_onNativeBackEvent", "onResume");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The SDK wrapper sees the saved state before super restores the views.
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The SDK wrapper writes its state into the bundle before super saves the views.
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // The SDK wrapper starts before super.onStart, and in onStop it stops after super.onStop.
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The SDK gets the configuration change before super handles it.
        YGCommonApi.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the audio and storage request codes, success sends "1". A denial where the system
        // will no longer show a rationale opens the app settings screen and sends nothing; any
        // other denial sends "0".
        if (requestCode == Consts.PERMISSION_REQ_ID) {
            if (PermissionUtils.INSTANCE.verifyPermissions(grantResults)) {
                SDKCenter.getInstance().runJsCode("onPermissionRECORDAUDIO", "1");
            } else {
                if (!PermissionUtils.INSTANCE.shouldShowRequestPermissionRationale(this, permissions)) {
                    TorviTraChatSdk.INSTANCE.goToAppSetting();
                } else {
                    SDKCenter.getInstance().runJsCode("onPermissionRECORDAUDIO", "0");
                }
            }
        } else if (requestCode == Consts.PERMISSION_STORAGE_REQ_ID) {
            if (PermissionUtils.INSTANCE.verifyPermissions(grantResults)) {
                SDKCenter.getInstance().runJsCode("hasStoragePermissionAc", "1");
            } else {
                if (!PermissionUtils.INSTANCE.shouldShowRequestPermissionRationale(this, permissions)) {
                    TorviTraChatSdk.INSTANCE.goToAppSetting();
                } else {
                    SDKCenter.getInstance().runJsCode("hasStoragePermissionAc", "0");
                }
            }
        } else if (requestCode == Consts.PERMISSION_UPIMG_REQ_ID) {
           // The image-upload request code looks only at the first permission and its result. An
           // empty result array counts as not granted.
           if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               // 用户已同意或设置已允许该权限
               SDKCenter.getInstance().runJsCode("checkUploadImgQuanXianAc", "1");
           } else if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
               // 用户拒绝或勾选不再提示并拒绝该权限
               YGTripartiteApi.getInstance().goToAppSetting(this);
           } else {
               // 用户拒绝该权限
               SDKCenter.getInstance().runJsCode("checkUploadImgQuanXianAc", "0");
           }
        }
    }


    private void onStartVedioView() {
        isVedioPlayEnd = true;
    }
    public void onCloseVedioView(boolean isHot) {
        // The method returns early only for a hot call made before the video flag is set.
        if (isHot == true && isVedioPlayEnd == false) return;

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.P)
    public void getNotchParamsHeight() {
        final View decorView = getWindow().getDecorView();
        // Posted to the decor view so that root insets exist once the view is attached. Null
        // insets or no cutout leave Consts.safeInsetTop unchanged.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets == null) {
                    Log.v("TAG", "rootWindowInsets为空了");
                    return;
                }
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout == null) {
                    return;
                }
                Consts.safeInsetTop = displayCutout.getSafeInsetTop();
            }
        });

    }
    public static void onAutoPushNotification() {
        String data = Consts.pushAutoNotifiStr;
        // Each pending push string is sent once and then reset to "", so later calls to
        // c2n_pkgVersion do not send it again.
        if(data != null && !data.equals("")){
            sendBridgeJs("n2c_onAutoPushNotification", Consts.pushAutoNotifiStr);
            Consts.pushAutoNotifiStr = "";
        }
    }
    public static void onClickPushNotification() {
        String data = Consts.pushNotifiStr;
        // Same send-once rule as onAutoPushNotification, applied to the push the user tapped.
        if(data != null && !data.equals("")){
            sendBridgeJs("n2c_onClickPushNotification", Consts.pushNotifiStr);
            Consts.pushNotifiStr = "";
        }

    }

    private void getData(Intent intent) {
        if (intent!=null){
            if(intent.getExtras() != null){
                // The ids come from what upSdkRoleInfo stored, and "empty" means no role has been
                // recorded yet.
                SharedPreferences sp = getSharedPreferences("myTaTaPref", MODE_PRIVATE);
                String playerId = sp.getString("user_id", "empty");
                String serverId = sp.getString("server_id", "empty");
                Bundle extras = intent.getExtras();
                if(extras != null){
                    String type = extras.getString("ClickActionGoType", "0");
                    String content = extras.getString("ClickActionGoContent","");
                    // The tap action is always forwarded, with type defaulting to "0" and content
                    // to "". The click is reported to YGMessageApi only when both stored ids
                    // exist.
                    Util.onClickPushNotification(type, content);
                    if(playerId != null && serverId != null && (!playerId.equals("empty") && !serverId.equals("empty") )){
                        YGMessageApi.getInstance().clickPushMessage(playerId, serverId,intent.getExtras());
                        LogUtils.logEForDeveloper("push>>>>>type:"+type+">>>>>content:"+content);
                    }
                }

            }
        }
    }
    private void onNotchScreen(){
        // Insets are read only on API 28 and above, where DisplayCutout exists; other devices keep
        // the default safeInsetTop.
        boolean isNotchScreen = NotchScreenTools.hasNotchScreen(this);
        if(isNotchScreen){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getNotchParamsHeight();
            }
        }
    }


    /**
     * Non-null while an in-game page created by c2n_jumpUrl is attached to mFrameLayout;
     * removeWebView detaches it and resets the field.
     */
    private static WebViewActivity webview;
    public static void showGameCommunityView(String str) { // 社区论坛
        try {
            JSONObject jsonObject = new JSONObject(str);
            String serverId = jsonObject.getString("serverId");
            String roleId = jsonObject.getString("roleId");
            Cocos2dxHelper.getActivity().runOnUiThread(() ->

            YGUserApi.getInstance().showGameCommunityView(appActivity, roleId, serverId)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void getCustomerMsg(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            String roleId = jsonObject.getString("roleId");
            String serverId = jsonObject.getString("serverId");
            // The callback replies "code=1&info=<count>", for example "code=1&info=3", or
            // "code=<error>" on failure.
            YGUserApi.getInstance().getCustomerMsg(roleId, serverId, new YGCallBack<Integer>() {
                @Override
                public void onSuccess(Integer i) {
                    String sortStr = String.format("code=%s&info=%s", 1, i);
                    SDKCenter.getInstance().runJsCode("getCustomerMsgAc", sortStr);
                }
                @Override
                public void onFail(int code) {
                    String sortStr = String.format("code=%s", code);
                    SDKCenter.getInstance().runJsCode("getCustomerMsgAc", sortStr);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void goGameUrlUI(String str) { // 网页后退或前进
        try {
            JSONObject data = new JSONObject(str);
            int goType = data.getInt("goType");
            Cocos2dxHelper.getActivity().runOnUiThread(() -> {
                if(webview != null){
                    // goType 1 goes back and 2 goes forward, each only when history allows it.
                    // Other values, or no open page, do nothing.
                    if(goType == 1){
                        if (webview.webview.canGoBack()) {
                            webview.webview.goBack();
                        }
                    }else if(goType == 2) {
                        if (webview.webview.canGoForward()) {
                            webview.webview.goForward();
                        }
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void upGameUrlUI(String str) { //刷新游戏中的UI界面
        try {
            // The argument is parsed only to check that it is JSON; if parsing fails, no reload is
            // posted.
            JSONObject jsonObject = new JSONObject(str);
            Cocos2dxHelper.getActivity().runOnUiThread(() -> {
                if(webview != null)
                    webview.webview.reload();   //重新加载页面
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void createPlayGiftView(){
        // Adds a view, so callers run it on the UI thread; every caller here does so inside
        // runOnUiThread.
        if(playGiftView == null){
            playGiftView = new PlayGiftActivity(gameActivity);
            gameActivity.mFrameLayout.addView(playGiftView);
        }
    }

    public static void removePlayGiftView(int type){
        if(playGiftView != null)
            playGiftView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    public static void removeWebView(){
        if(webview != null){
            gameActivity.mFrameLayout.removeView(webview);
            webview = null;
        }
    }

    public static void closePlayGiftView(){
        if(playGiftView != null){
            gameActivity.mFrameLayout.removeView(playGiftView);
            playGiftView = null;
        }
    }

    public static void onWebViewDestroy(){
         if(webview != null){
             webview.onWebViewDestroy();
         }
    }
    public static void closePlayGiftCell(String str) {
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            // Closes the gift cell only while the gift view is visible.
            if(playGiftView != null && playGiftView.getVisibility() == View.VISIBLE)
                playGiftView.removePlayGiftView(4);
        });
    }


    public static void playVCGiftCell(String str){
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            // Creates the gift view if needed, makes it visible, and passes the raw argument
            // string to it.
            createPlayGiftView();
            if (playGiftView != null) {
                removePlayGiftView(1);
                playGiftView.setNeedData(str);
            }
        });
    }

    public static void closeGameUrlUI(String str) { //关闭界面
        try {
            // The argument must be valid JSON, otherwise the page is not closed.
            JSONObject jsonObject = new JSONObject(str);
            onWebViewDestroy();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void nativeToJS(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            String jsCallStr = jsonObject.getString("jsCallStr");
            // The webview check runs on the caller's thread; the script string is handed to the
            // page on the UI thread.
            if(webview != null){
                Cocos2dxHelper.getActivity().runOnUiThread(()-> webview.nativeToJs(jsCallStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void c2n_jumpUrl(String str) {
        try {
            Log.d("跳转地址", str);
            // urlStr, jumpUrlType and every exData field are required. A missing one throws before
            // anything is posted.
            JSONObject jsonObject = new JSONObject(str);
            String jump = jsonObject.getString("urlStr");
            int jumpType = jsonObject.getInt("jumpUrlType");
            JSONObject extData = jsonObject.getJSONObject("exData");
            String languageType = extData.getString("languageType");
            String showBtnType = extData.getString("showBtnType");
            double topHeightScale = extData.getDouble("topHeightScale");
            double bottomHeightScale = extData.getDouble("bottomHeightScale");
            double topCloseHeightScale = extData.getDouble("topCloseHeightScale");
            //跳转类型(2使用内置浏览器展示，其他用浏览器打开)
            Cocos2dxHelper.getActivity().runOnUiThread(() -> {
                // Type 2 hides the gift view and opens one in-game page sized by the three height
                // scales. While a page is already open a new URL is ignored. Other types open the
                // link in a Custom Tab.
                if(jumpType == 2){  // 内置的 webview
                    createPlayGiftView();
                    removePlayGiftView(2);
                    if(webview == null){
                        webview = new WebViewActivity(appActivity, jump, languageType, showBtnType, topHeightScale, bottomHeightScale, topCloseHeightScale);
                        gameActivity.mFrameLayout.addView(webview);
                    }
                }else{   // 打开外部浏览器
                    new CustomTabsIntent.Builder().build().launchUrl(appActivity, Uri.parse(jump));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void openManageAc(String str){ //游戏设置->账号管理
        YGUserApi.getInstance().openAccountManager(appActivity);
    }
    public static void onshowAccountBindView(String str){ //游戏设置->手机绑定
        // The result is sent as the string "true" or "false".
        YGUserApi.getInstance().showPhoneBindView(appActivity, new YGBooleanCallBack() {
            @Override
            public void onResult(boolean isSuccess) {
                SDKCenter.getInstance().runJsCode("setPhoneBindStateAc", String.valueOf(isSuccess));
            }
        });
    }

    public static void getPhoneBindState(String str){ //获取手机号绑定状态
        // The result goes out through sendBridgeJs under the same reply name as
        // onshowAccountBindView, so the script handles both the same way.
        YGUserApi.getInstance().getPhoneBindState(new YGBooleanCallBack() {
            @Override
            public void onResult(boolean isSuccess) {
                sendBridgeJs("setPhoneBindStateAc", String.valueOf(isSuccess));
            }
        });
    }


    public static void openNickNameAc(String str){ //游戏设置->昵称信息
        YGUserApi.getInstance().showUpdateNickNameDialog(appActivity, new UpdateUserNameListener() {
            @Override
            public void onResult(boolean isSuccess, String userName) {

            }
        });
    }

    public static void openSetAc(String str){ //游戏设置->游戏动态设置
        try {
            JSONObject jsonObject = new JSONObject(str);
            String roleId = jsonObject.getString("roleId");
            String serverId = jsonObject.getString("serverId");
            // The JSON is read as roleId then serverId, but the SDK call takes serverId before
            // roleId.
            YGUserApi.getInstance().showSettingsView(appActivity, serverId, roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void openKeFuAc(String str){ //游戏设置->客服
        YGUserApi.getInstance().showCustomerView(appActivity);
    }
    public static void showAccountBindView(String str){  //游戏设置->账号解绑
        YGUserApi.getInstance().showAccountBindView(appActivity);
    }
    public static void getSdkActivityInfo(String str){      //活动中心
        try {
            JSONObject jsonObject = new JSONObject(str);
            String serverId = jsonObject.getString("serverId");
            String roleId = jsonObject.getString("roleId");
            // Success wraps the Gson list under code 1 through Util.setDataJSString; failure sends
            // the error code with an empty payload.
            YGUserApi.getInstance().getActivityInfos(serverId, roleId, new YGCallBack<List<GameActivityEntity>>() {
                @Override
                public void onSuccess(List<GameActivityEntity> data) {
                    String dataJsonStr = Util.setDataJSString(1, new Gson().toJson(data)  );
                    SDKCenter.getInstance().runJsCode("getSdkActivityInfosAc", dataJsonStr);
                }
                @Override
                public void onFail(int code) {
                    String dataJsonStr = Util.setDataJSString(code, "" );
                    SDKCenter.getInstance().runJsCode("getSdkActivityInfosAc", dataJsonStr);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void  getSdkBindingState(String str){      //返回绑定状态
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
             // Checked on the UI thread and sent back as "true" or "false".
             boolean isBind = YGUserApi.getInstance().checkBindStat(appActivity);
            SDKCenter.getInstance().runJsCode("getSdkBindingStateAc", isBind + "");
        });
    }

    public static void getSdkLoginInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Sets the login type read by onNewIntent and enables the back-key exit prompt. While
            // isSDKLoinging is true, a push that reopens the app restarts this login.
            Consts.loginType = jsonObject.getInt("loginType");
            Consts.exitGameState = 1;
            gameActivity.isGameSDKLogin = false;
            Consts.isSDKLoinging = true;
            Cocos2dxHelper.getActivity().runOnUiThread(() -> {
                if (Consts.loginType == 1) {  // 游客静默登录
                    YGLoginApi.getInstance().silentGuestLogin();
                } else {
                    YGLoginApi.getInstance().login(appActivity);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void upSdkRoleInfo(String str) {
        try {
            // The login-in-progress flag is cleared first, so it is off even if parsing below
            // fails.
            Consts.isSDKLoinging = false;
            JSONObject jsonObject = new JSONObject(str);
            String roleId = jsonObject.getString("roleId");
            String roleName = jsonObject.getString("roleName");
            String roleLevel = jsonObject.getString("roleLevel");
            String roleVipLevel = jsonObject.getString("roleVipLevel");
            String gameServerId = jsonObject.getString("gameServerId");
            String roleCastleLevel = jsonObject.getString("roleCastleLevel");
            // The ids are committed to preferences before the SDK sync, so getData can report push
            // clicks after a restart. Consts.curRoleId and curServerId change only when the sync
            // callback runs.
            SharedPreferences.Editor mEditor = appActivity.getSharedPreferences("myTaTaPref", MODE_PRIVATE).edit();
            mEditor.putString("user_id", "" + roleId);
            mEditor.putString("server_id", "" + gameServerId);
            mEditor.commit();
            YGUserApi.getInstance().syncRoleInfo(roleId, roleName, roleLevel, roleVipLevel, gameServerId, roleCastleLevel, new YGBooleanCallBack() {
                @Override
                public void onResult(boolean isSuccess) {
                    Log.v("js", "boolean = " + isSuccess);
                    Log.v("js", " roleId = " + roleId + "  -gameServerId = " + gameServerId);
                    Consts.curRoleId = "" + roleId;
                    Consts.curServerId = "" + gameServerId;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onResetChatEdit(String language) {
        // The language is stored at once. The chat bar is detached and keyboardHeight reset on the
        // UI thread, so the next onShowEditView builds a new bar.
        Consts.CHAT_SINGLE_LAN = language;
        if(playGiftView != null)
            playGiftView.closePlayGiftView();
        if(chatBottomBar != null){
            appActivity. runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatBottomBar.onResetView();
                    mFrameLayout.removeView(chatBottomBar);
                    chatBottomBar = null;
                    keyboardHeight = 0;
                }
            });
        }
    }

    public void onShowEditView(String msg) {
        Rect r = new Rect();
        gameActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The visible frame height is recorded before the keyboard opens; keyBoardShow later takes
        // the difference as the keyboard height.
        Consts.SCREEN_SHOW_HEIGHT = r.height();
        if(chatBottomBar != null){
            chatBottomBar.setVisibility(View.VISIBLE);
            if(msg == null || msg.equals("")){
                chatBottomBar.editText.setText("");
            }
            // For an existing bar, the text limit and focus are applied after 30 ms, and the bar
            // is checked again because it may have been reset in the meantime.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                   if(chatBottomBar!=null){
                       chatBottomBar.onSetMaxEdit(msg);
                       chatBottomBar.onEditFocus();
                   }
                }
            },30);
        }else{
            chatBottomBar = new ChatBottomBar(this);
            int barHeight = ScreenTools.Dp2Px(gameActivity, Consts.CHAT_VIEW_HEIGHT);
            // A new bar sits at the screen height minus its own height. For example, with a 2400
            // px screen and a 150 px bar it starts at y 2250.
            chatBottomBar.onResetPosition(ScreenTools.getScreenHeight(this) - barHeight  , false );
            mFrameLayout.addView(chatBottomBar);
            chatBottomBar.setVisibility(View.VISIBLE);
            chatBottomBar.onSetMaxEdit(msg);
            chatBottomBar.onEditFocus();
        }
    }

    private boolean onTouchChatEdit(float y) {
        if(chatBottomBar != null && chatBottomBar.isShown() && chatBottomBar.getVisibility() == View.VISIBLE){
            float screenRealHeight = ScreenTools.getScreenRealHeight(gameActivity);
            int barHeight = ScreenTools.Dp2Px(gameActivity, Consts.CHAT_VIEW_HEIGHT);

            // With the keyboard down, only touches within barHeight of the top of the screen are
            // kept.
            if(keyboardHeight == 0){   //key键盘未弹起
                if( y > barHeight){
                    chatBottomBar.onHideEdit();
                    return false;
                }
            }else{
                // With the keyboard up, only the band just above the keyboard is kept. For a 2400
                // px screen, a 900 px keyboard and a 150 px bar that band is 1350 to 1500, so y
                // 1400 passes while 1000 or 1600 hide the bar.
                if( y < (screenRealHeight- (keyboardHeight + barHeight) ) ||  y > (screenRealHeight - keyboardHeight)){
                    chatBottomBar.onHideEdit();
                    return false;
                }
            }
        }
        return true;
    }

    public void onUpdateEditText(String msg){
        if(chatBottomBar != null && chatBottomBar.getVisibility() == View.VISIBLE){
            chatBottomBar.editText.setText(msg);
            // Puts the cursor after the last character of the new text.
            chatBottomBar.editText.setSelection(msg.length());
        }
    }

    public void onEditStrChange(String str){
        try{
            // Uri.encode's second argument lists characters to leave unescaped. These are already
            // left alone, so the text is percent-encoded as UTF-8 as usual.
            str = Uri.encode(str, "UTF-8");
            sendBridgeJs("n2c_onEditStrChange", str);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void onEditeHeight(String keyboardHeightShare){
        sendBridgeJs("n2c_onEditHeight", keyboardHeightShare + "");
        // The second reply is the bar height as a fraction of the real screen height, for example
        // 150 / 2400 = 0.0625.
        sendBridgeJs("n2c_onEditChatHeight", (ScreenTools.Dp2Px(this, Consts.CHAT_VIEW_HEIGHT )/(Float.valueOf( ScreenTools.getScreenRealHeight(gameActivity)) )) + "");
    }

    public void onEditSend(String msg){
        try {
            msg = Uri.encode(msg, "UTF-8");
            sendBridgeJs("n2c_onEditSend", msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void onSoftKeyBoardListener(){
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {   //height 键盘高度
                Log.v("输入键盘打开", height+"");
                if(chatBottomBar != null && chatBottomBar.getVisibility() == View.VISIBLE ){
                    int showHeight;
                    // On the first show, the keyboard height is taken as the visible height from
                    // onShowEditView minus the current one, for example 2400 − 1500 = 900. The
                    // listener's value is used when that difference is not positive or when
                    // keyboardHeight is already set.
                    if( keyboardHeight <= 0){
                        Rect r = new Rect();
                        gameActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        showHeight = r.height();
                        int diHeight = Consts.SCREEN_SHOW_HEIGHT - showHeight;
                        Log.v("输入键盘打开2", diHeight+"="+showHeight +"="+Consts.SCREEN_SHOW_HEIGHT);
                        if( diHeight > 0 ){
                            chatBottomBar.onUpdatekeyHeight(diHeight);
                        }else{
                            chatBottomBar.onUpdatekeyHeight(height);
                        }
                    }else{
                        chatBottomBar.onUpdatekeyHeight(height);
                    }
                }
            }
            @Override
            public void keyBoardHide(int height) {
                if(chatBottomBar != null && chatBottomBar.getVisibility() == View.VISIBLE ){
                    // Hiding the keyboard only hides the bar; it stays attached and can be shown
                    // again by onShowEditView.
                    chatBottomBar.setVisibility(View.GONE);
                }
            }
        });

    }

    private void setSysBottomBar(){
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        try {
            //获得SYSTEM_UI_FLAG_IMMERSIVE_STICKY属性值
            Field field = View.class.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            uiOptions |= field.getInt(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void showNetCheckView(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            String roleId = jsonObject.getString("roleId");
            String serverId = jsonObject.getString("serverId");
            // Both ids are required before the diagnosis view opens.
            YGNetDiagnosis.getInstance().showNetCheckView(appActivity,roleId,serverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The JS chooseType is kept in chooseType; the picker answers under CHOOSE_PICTURECODE.
     */
    public static void c2n_chooseImgBase64(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int chooseType = jsonObject.getInt("chooseType");
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            gameActivity.chooseType = chooseType;
            // The picked image returns later in onActivityResult, and the script hears about it
            // only through n2c_chooseImgBase64.
            gameActivity.startActivityForResult(intent, gameActivity.CHOOSE_PICTURECODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public static void sdkLogDataAc(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            String logName = jsonObject.getString("logName");
            String logData = jsonObject.getString("logData");
            // Name and data are joined with no separator.
            LogUtils.logEForDeveloper(logName + logData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void n2c_exiGameState(String str){
        // 1 enables the back-key exit prompt in onKeyDown. parseInt throws on non-numeric text and
        // the state stays unchanged.
        Consts.exitGameState = Integer.parseInt(str);
    }
    public static void showSdkLoginUI(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setCaiJianState(int state){
        // Sends the state as a decimal string under the same reply name that
        // onRequestPermissionsResult uses for the upload permission.
        sendBridgeJs("checkUploadImgQuanXianAc", "" + state);
    }

    // 麦克风权限状态
    public void setMaiKeFenState(int state){
        // Sends the state as a decimal string.
        sendBridgeJs("maiKeFengLimitAc", "" + state);
    }

    public static void sjzbInitSdkAc(String str){ //切换语言
        try {
            JSONObject jsonObject = new JSONObject(str);
            String language = jsonObject.getString("languageStr");
            // The chat bar is reset with the new language before the SDK language changes.
            gameActivity.onResetChatEdit(language);
            TorviTraSdk.setLanguage(language); //设置sdk的语言
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void c2n_lebianCheckUpdate(String str){

    }

    public static void c2n_setLebianCheckLanguage(String args) {

    }


    // 获取SDK参数
    public static void GetSDKOpenFunction(String str) {
        // Every flag is the fixed string "true", and Gson serializes the map as a JSON object.
        Map<String, String> map = new HashMap<>();
        map.put("showNewKeFu", "true"); // 是否显示SDK客服
        map.put("showSDKChekNet_2", "true"); // 是否显示检测网络
        map.put("showVCSendGiftAllPlayer", "true"); // 显示vc发货到所有订单中
        map.put("showReportMsg", "true");       // 游戏显示聊天举报按钮
        map.put("showNewWebView", "true"); // 游戏内
        sendBridgeJs("setShowSDKFunAc", new Gson().toJson(map));
    }

    public static void SDKUserAccountBindEntity(String str) {
        // ------------------账号绑定状态-------------------
        GameUserAccountBindEntity bindEntity = YGUserApi.getInstance().getBindStat(appActivity);
        // Codes 1 to 4 follow the order of the four binding getters. For example, a phone binding
        // plus the third binding sends "[1, 3]", and no bindings sends "[]".
        List<Integer> bindList = new ArrayList<>();
        if (bindEntity.getIsBindPhone() == 1) {
            bindList.add(1);
        }
        if (bindEntity.getIsBindGoogle() == 1) {
            bindList.add(2);
        }
        if (bindEntity.getIsBindFacebook() == 1) {
            bindList.add(3);
        }
        if (bindEntity.getIsBindHuaWei() == 1) {
            bindList.add(4);
        }
        SDKCenter.getInstance().runJsCode("SDKUserAccountBindEntityAc", bindList.toString());
    }


    /**
     *分享
     *   // 1 链接分享
     *   // 2 图片
     */
    public static void faceBookShareAc(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            // shareType 1 shares a link and 2 shares an image by URL; any other type sends
            // nothing. Both callbacks answer "1" on success, "2" on cancel and "0" on error.
            int shareType = jsonObject.getInt("shareType");

            if (shareType == 1) {
                // 链接分享
                String shareContent = jsonObject.getString("shareContent");
                String shareUrl = jsonObject.getString("shareUrl");
                FacebookCallback callback = new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        AppActivity.sendBridgeJs("shareCBAc", "1");
                    }

                    @Override
                    public void onCancel() {
                        AppActivity.sendBridgeJs("shareCBAc", "2");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        AppActivity.sendBridgeJs("shareCBAc", "0");
                    }
                };
                YGTripartiteApi.getInstance().shareLink(appActivity, shareContent, shareUrl, callback);
            } else if (shareType == 2) {
                // 图片分享通过图片URI路径分享
                String shareUrl = jsonObject.getString("shareUrl");
                // The photo is built only from the image URI, with no bitmap, so the SDK fetches
                // it.
                SharePhoto photo = new SharePhoto.Builder()
                        .setImageUrl(Uri.parse(shareUrl))
                        .build();
                FacebookCallback callback = new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        AppActivity.sendBridgeJs("shareCBAc", "1");
                    }

                    @Override
                    public void onCancel() {
                        AppActivity.sendBridgeJs("shareCBAc", "2");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        AppActivity.sendBridgeJs("shareCBAc", "0");
                    }
                };
                YGTripartiteApi.getInstance().sharePhoto(appActivity, Arrays.asList(photo), callback);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取Facebook好友列表
    public static void faceBookFriendListAc(String str) {
        YGTripartiteApi.getInstance().getFacebookFriends(appActivity, new YGCallBack<List<GameFacebookFriendEntity>>() {
            @Override
            public void onSuccess(List<GameFacebookFriendEntity> list) {
                List<Object> jsonObjectList = new ArrayList<>();
                // Name and avatar URL are URL-encoded as UTF-8, with spaces as "+". The list is
                // sent as its List.toString form, for example "[{...}, {...}]".
                for (GameFacebookFriendEntity friendEntity : list) {
                    String name = "";
                    try {
                        name = URLEncoder.encode(friendEntity.getName(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String avatarUrl = "";
                    try {
                        avatarUrl = URLEncoder.encode(friendEntity.getAvatarUrl(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("fbId", friendEntity.getFbId());
                        jsonObject.put("userOpenId", friendEntity.getUserOpenId());
                        jsonObject.put("avatarWidth", friendEntity.getAvatarWidth());
                        jsonObject.put("avatarHeight", friendEntity.getAvatarHeight());
                        jsonObject.put("name", name);
                        jsonObject.put("avatarUrl", avatarUrl);
                        jsonObjectList.add(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                sendBridgeJs("sdkFriendCBAc", "" + jsonObjectList);
            }

            @Override
            public void onFail(int code) {
                // On failure an empty list goes back, so the script always gets a reply, "[]".
                List<Object> jsonObjectList = new ArrayList<>();
                sendBridgeJs("sdkFriendCBAc", "" + jsonObjectList);
            }
        });
    }

    // pushTokenAc
    public static void pushTokenAc(String str) {
        // The token is sent on success; failure sends nothing.
        YGMessageApi.getInstance().getPushToken(new YGCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                sendBridgeJs("sdkPushTokenAc", token);
            }

            @Override
            public void onFail(int code) {

            }
        });
    }

    public static void checkAgreementState(String str){ // 获取用户是否已经同意隐私协议
        //      | 回调参数 | 回调参数含义
        // booleab 是否已经同意协议，true 是已同意，false 是未同意。
        Cocos2dxHelper.getActivity().runOnUiThread(() ->
                YGUserApi.getInstance().checkAgreementState(new YGBooleanCallBack() {
                    @Override
                    public void onResult(boolean isTruth) {
                    SDKCenter.getInstance().runJsCode("checkAgreementStateAc", isTruth + "");
                    }
                })
        );
    }

    // 设置服务条款和隐私政策地址
    public static void setSDKYinSiURL(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Both URLs are read before either is set, so a missing key leaves both SDK settings
            // unchanged.
            String sdkServerUrl = jsonObject.getString("sdkServerUrl");
            String privacyUrl = jsonObject.getString("privacyUrl");
            TorviTraSdk.setTermsService(sdkServerUrl);
            TorviTraSdk.setPrivacyPolicy(privacyUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
