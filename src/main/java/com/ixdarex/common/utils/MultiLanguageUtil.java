/*
 * Keeps the app locale at simplified Chinese or English, saved as "zh-CN" or "en-US" under
 * SAVE_LANGUAGE. init must run before getInstance, which otherwise throws IllegalStateException.
 * getLanguageLocale prefers the saved value. Otherwise it picks a locale from the system's first
 * locale and saves that choice. setConfiguration applies the locale to the init context's
 * resources, and attachBaseContext returns a new context that carries it.
 */
package com.ixdarex.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

public class MultiLanguageUtil {

    private static final String TAG = "MultiLanguageUtil";

    public static final String SAVE_LANGUAGE = "save_language";

    private Context mContext;

    private static MultiLanguageUtil instance;

    /**
     * Stores the context used for both preferences and resources by every instance method.
     */
    MultiLanguageUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only the first call's context is kept; later calls are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (MultiLanguageUtil.class) {
                if (instance == null) {
                    instance = new MultiLanguageUtil(context);
                }
            }
        }
    }

    public static MultiLanguageUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must be init MultiLanguageUtil first");
        }
        return instance;
    }

    /**
     * 设置语言
     */
    public void setConfiguration() {
        Locale local = getLanguageLocale();

        Configuration config = mContext.getResources().getConfiguration();
        config.setLocale(local);

        Resources resources = mContext.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 获取应用使用的Locale.
     * 优先使用已保存的语言，未保存时按系统语言决定并保存
     *
     * @return Locale对象.
     */
    private Locale getLanguageLocale() {
        String savedLanguage = CommSharedPreferencesUtil.getInstance(mContext).getString(SAVE_LANGUAGE, "");
        // Matching ignores case. Any other saved value, including the empty default, falls through
        // to the system check.
        if ("zh-CN".equalsIgnoreCase(savedLanguage)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if ("en-US".equalsIgnoreCase(savedLanguage)) {
            return Locale.ENGLISH;
        } else {
            // Only language "zh" with country "CN" selects Chinese. "zh_TW" or "zh_HK" selects
            // English and saves "en-US".
            if (getSystemLanguage(getSysLocale()).equalsIgnoreCase("zh_CN")) {
                CommSharedPreferencesUtil.getInstance(mContext).putString(SAVE_LANGUAGE, "zh-CN");
                return Locale.SIMPLIFIED_CHINESE;
            } else {
                CommSharedPreferencesUtil.getInstance(mContext).putString(SAVE_LANGUAGE, "en-US");
                return Locale.ENGLISH;
            }
        }
    }

    /**
     * 获得系统语言,返回字符串，如:
     * zh_CN : 中文简体.
     * en_US ： 英文.
     *
     * @param locale 系统当前的语言.
     * @return 返回字符串，如: zh_CN.
     */
    private String getSystemLanguage(final Locale locale) {
        // For example, Locale("zh", "CN") gives "zh_CN", while a locale without a country gives
        // "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * 获取系统当前的Locale
     *
     * @return 系统首选的Locale
     */
    public Locale getSysLocale() {
        LocaleList localeList = mContext.getResources().getConfiguration().getLocales();
        // Index 0 is the user's most preferred system locale.
        return localeList.get(0);
    }

    /**
     * 设置语言
     *
     * @param languageSymbol 多语言标识，如：zh-CN = 中文简体. en-US=为英文.
     */
    public void updateLanguage(final String languageSymbol) {
        // The symbol is saved unchecked. An unrecognised value is later treated as unsaved and
        // overwritten by getLanguageLocale's system-based choice.
        CommSharedPreferencesUtil.getInstance(mContext).putString(SAVE_LANGUAGE, languageSymbol);
        MultiLanguageUtil.getInstance().setConfiguration();
    }

    /**
     * 获取language类型，如：zh-CN = 中文简体. en-US=为英文.
     */
    public String getLanguageType() {
        // Defaults to "zh-CN" when nothing is saved, unlike getLanguageLocale, which decides by
        // system language. Any other stored value is returned as is.
        String language = CommSharedPreferencesUtil.getInstance(mContext).getString(SAVE_LANGUAGE, "zh-CN");
        if ("zh-CN".equalsIgnoreCase(language)) {
            return "zh-CN";
        } else if ("en-US".equalsIgnoreCase(language)) {
            return "en-US";
        } else {
            return language;
        }
    }

    /**
     * Returns a context for an activity's base; the caller must pass it on for the locale to take
     * effect.
     */
    public Context attachBaseContext(Context newBase) {
        return updateResources(newBase);
    }

    private Context updateResources(Context context) {
        Resources resources = context.getResources();
        Locale locale = getLanguageLocale();

        Configuration configuration = resources.getConfiguration();

        configuration.setLocale(locale);

        // apply locale
        LocaleList localeList = new LocaleList(locale);
        // Also changes the process-wide default LocaleList, not just this context.
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);

        // A new context is returned, and callers must use the return value.
        context = context.createConfigurationContext(configuration);
        return context;
    }
}
