/*
 * Keeps the shell's settings as public static fields that callers read and write directly, with no
 * accessors or locking. ChatBottomBar reads the chat input fields: CHAT_SINGLE_LAN and
 * CHAT_VIEW_HEIGHT when the bar is built and when the keyboard moves, and the rest when
 * onSetMaxEdit runs.
 */
package org.cocos2dx.javascript;

import android.text.InputType;

import java.util.Locale;

/**
 * Shell-wide state and settings shared by the JS bridge, the chat bar, the downloader and login.
 */
public class Consts {

    public static String URL = "";
    /**
     * Read once when the class loads, so it keeps the language the device had at that moment.
     */
    public static String languageTypeStr = Locale.getDefault().getLanguage();

    public static boolean isStartActivity = false;     // 第一个根实例已初始化
    public static boolean IS_START_GAME = false;       // JS 已调用 c2n_pkgname
    public static int windowWidth = 0;
    public static int windowHeight = 0;
    public static int safeInsetTop = 0;                // 刘海屏顶部安全高度 px

    // 登录
    public static boolean isSupportPushActiveLogin = true;
    public static boolean isSDKLoinging = false;
    public static int loginType = 0;
    public static int exitGameState = 0;
    public static String curRoleId = "";
    public static String curServerId = "";

    // 推送
    public static String pushNotifiStr = "";
    public static String pushAutoNotifiStr = "";

    // 聊天输入框
    public static int CHAT_MAX_NUM = 200;
    public static int CHAT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT;
    public static boolean CHAT_SINGLE_LINE = true;
    /**
     * Empty means no restriction; otherwise it is placed inside a regex character class.
     */
    public static String CHAT_RESTRICT = "";
    public static String CHAT_SINGLE_LAN = "";
    public static int CHAT_VIEW_HEIGHT = 50;           // dp
    public static int SCREEN_SHOW_HEIGHT = 0;

    // 下载
    public static long downLimit = 0;
    public static int downType = 0;
    public static int TRANSFER_SPEED = 0;              // KB/s 下载限速，0 不限速
    public static long SPEED_NUM_SECOND = 0;           // 最近一秒下载的字节数

    // 权限请求码
    public static final int PERMISSION_REQ_ID = 22;
    /**
     * The request codes stay distinct so that each permission result can be matched to its
     * request.
     */
    public static final int PERMISSION_STORAGE_REQ_ID = 23;
    public static final int PERMISSION_UPIMG_REQ_ID = 24;
}
