/*
 * AppUtils gathers app-level helpers for a chat SDK: checking and opening notification settings,
 * building a one-line device summary, and deriving locale and text direction. The locale path
 * starts at languageToLocale, which reads the language from DataManager.mConfigEntity. ygLocale
 * exposes that result, isRtl tests it, and layoutDirection, textDirection and textAlignment branch
 * on isRtl. updateConfiguration, also reached through onAttach, writes the same locale into a
 * context's resources and the JVM default, so resources and direction stay in line with the
 * configured language.
 */
package com.torvitra.chatlib.utils

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.view.View
import androidx.core.text.TextUtilsCompat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.constants.YGChatLanguageCode
import com.torvitra.chatlib.entity.DataManager
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object AppUtils {

    private const val TAG = "AppUtils"

    /**
     * 检查通知栏权限
     *
     * @return true 已开启通知栏权限，反之没有
     */
    fun areNotificationsEnabled(): Boolean {
        // 7.0及以上判断方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the platform answers directly, so the reflective path below runs only on
            // older releases.
            val notificationManager =
                TorviTraChatSdk.mApplication?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            return notificationManager.areNotificationsEnabled()
        }

        // 7.0以下通过反射判断
        val context = topActivity ?: return true
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val appInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = appInfo.uid
        var appOpsClass: Class<*>? = null
        try {
            appOpsClass = Class.forName(AppOpsManager::class.java.name)
            // checkOpNoThrow is looked up by its (int, int, String) signature and is later called
            // with op code, uid and package in that order.
            val checkOpNoThrowMethod = appOpsClass.getMethod(
                "checkOpNoThrow",
                Integer.TYPE,
                Integer.TYPE,
                String::class.java
            )
            // OP_POST_NOTIFICATION is static, so the argument passed to get is ignored and the
            // field's op code is returned.
            val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
            val value = opPostNotificationValue.get(Int::class.java) as Int
            // Only MODE_ALLOWED counts as enabled; any other mode returned by the op check gives
            // false.
            return (checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        // Any reflection failure caught above ends here, so an unreadable state on old releases is
        // reported as disabled, unlike the true returned when no activity exists.
        return false
    }

    /**
     * Does nothing when mApplication is null; otherwise it opens the app's notification settings
     * page, with a fallback to the app details page.
     */
    fun jumpNotificationSetting() {
        val context = TorviTraChatSdk.mApplication ?: return
        try {
            val intent = Intent()
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            // The package goes under both the android.provider key and the app_package/app_uid
            // pair, so either set of extras is present for the settings screen.
            intent.putExtra(
                "android.provider.extra.APP_PACKAGE",
                context.applicationInfo.packageName
            )
            intent.putExtra("app_package", context.applicationInfo.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
            // 回退到应用详情设置页
            val intent = Intent()
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", context.applicationInfo.packageName, null);
            context.startActivity(intent)
        }
    }

    /**
     * Builds a single space-separated key:value line; missing values print as "null", e.g.
     * appName:null when mApplication is null.
     */
    fun getDeviceInfo(): String {
        var appName: String? = null
        var applicationInfo: ApplicationInfo? = null
        val context = TorviTraChatSdk.mApplication
        context?.let {
            val packageManager = it.packageManager
            val packageInfo = packageManager.getPackageInfo(it.packageName, 0)
            applicationInfo = packageInfo.applicationInfo
            appName = it.resources.getString(applicationInfo!!.labelRes)
        }
        val sb = StringBuilder()
        sb.append("appName:").append(appName)
            .append(" sdkInfo chatSdkVersionName:1.0.6.0.1103 chatSdkVersionCode:15")
            .append(" brand:${Build.BRAND} model:${Build.MODEL} release:${Build.VERSION.RELEASE}")
            .append(" sdkInt:${Build.VERSION.SDK_INT} roomId:${DataManager.mChatRoomLiveInfo?.room?.roomId} userId:${DataManager.mConfigEntity?.userId} liveUserId:${DataManager.mLiveUserId}")
        return sb.toString()
    }

    /**
     * 获取正确的 locale
     */
    internal fun languageToLocale(): Locale {

        // An absent config or an unrecognised code both yield English; e.g. ARABIC maps to
        // Locale("ar"), whose language is "ar".
        val configEntity = DataManager.mConfigEntity
        var locale: Locale? = Locale.ENGLISH

        configEntity?.let {
            logD { "languageToLocale  language:${it.language}" }
            locale = when (it.language) {
                YGChatLanguageCode.ENGLISH -> Locale.ENGLISH
                YGChatLanguageCode.ARABIC -> Locale("ar")
                YGChatLanguageCode.TURKISH -> Locale("tr")
                YGChatLanguageCode.CHINESE -> Locale.SIMPLIFIED_CHINESE
                YGChatLanguageCode.CHINESE_TC -> Locale.TRADITIONAL_CHINESE
                YGChatLanguageCode.TH -> Locale("th")
                else -> Locale.ENGLISH
            }
        }
        // Every branch above assigns a non-null Locale, so the English fallback only satisfies the
        // nullable type.
        return locale ?: Locale.ENGLISH
    }

    /**
     * Reads the system's first preferred locale, not the configured chat language that ygLocale
     * gives.
     */
    val locale: Locale
        get() {
            val localLocale: Locale
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                localLocale = LocaleList.getDefault().get(0)
            } else {
                localLocale = Locale.getDefault()
            }
            return localLocale
        }

    /**
     * Recomputed on each read, so a change to mConfigEntity takes effect on the next access.
     */
    val ygLocale: Locale
        get() {
            return languageToLocale()
        }
    val layoutDirection: Int
        get() = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR

    /**
     * On API 23 and above the FIRST_STRONG variants let the text's first strong character decide
     * direction, with the locale direction as fallback; below that the direction is fixed.
     */
    val textDirection: Int
        get() {
            return if (isRtl) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View.TEXT_DIRECTION_FIRST_STRONG_RTL
                } else {
                    View.TEXT_DIRECTION_RTL
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View.TEXT_DIRECTION_FIRST_STRONG_LTR
                } else {
                    View.TEXT_DIRECTION_LTR
                }
            }
        }

    val textAlignment: Int
        get() {
            return if (isRtl) {
                View.TEXT_ALIGNMENT_VIEW_END
            } else {
                View.TEXT_ALIGNMENT_VIEW_START
            }
        }

    /**
     * Each read recomputes from ygLocale; e.g. Locale("ar") resolves to LAYOUT_DIRECTION_RTL,
     * giving true, while English gives false.
     */
    val isRtl: Boolean
        get() {
            val locale = ygLocale
            logD { "AppUtils locale.language:${locale.language}" }
            val directionality = TextUtilsCompat.getLayoutDirectionFromLocale(locale)
            val rtl = directionality == View.LAYOUT_DIRECTION_RTL
            logD { "AppUtils rtl:$rtl" }
            return rtl
        }

    /**
     * Applies the config-chosen locale to the given context and returns that same context.
     */
    fun onAttach(context: Context): Context? {
        return updateConfiguration(context)
    }

    /**
     * Mutates the context's existing Configuration in place and pushes it back; the default locale
     * argument is evaluated on every call, and errors are logged and swallowed, with the context
     * still returned.
     */
    @SuppressLint("AppBundleLocaleChanges")
    fun updateConfiguration(context: Context, locale: Locale = languageToLocale()): Context? {
        logD { "updateConfiguration language:${locale.language} country:${locale.country} oldLocale:${context.resources.configuration.locale.language}" }
        try {
            val resources = context.resources
            val configuration = resources.configuration
            configuration.setLocale(locale)
            // Makes the resources' layout direction follow the locale, matching what isRtl
            // computes.
            configuration.setLayoutDirection(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)

            // Also changes what Locale.getDefault() returns, which the locale property uses below
            // API 24.
            Locale.setDefault(locale)
            logD { "updateConfiguration after newLocale:${context.resources.configuration.locale.language}" }
        } catch (e: Exception) {
            logD { "updateConfiguration language:${e.message}" }
            e.printStackTrace()
        }
        return context
    }

}
