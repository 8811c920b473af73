/*
 * Manages the app's display language. The current app locales come from LocaleManager on API 33+
 * and from AppCompatDelegate below that. They are normalized to tags such as "zh-CN" or "en", and
 * an empty tag means follow the system. A choice is stored in the "app_language" preferences and
 * applied through applyLocales; on API < 33 the locales are also copied into the app Resources
 * configuration. Outside debug mode, loading always forces "zh-CN" and saveLanguage stores
 * nothing.
 */
package unnamed;

import android.app.LocaleManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.Utils;
import com.daltanor.pet.R;

import java.util.Locale;

/**
 * 应用内语言设置
 */
public final class LocaleHelper {

    /**
     * The empty first entry stands for following the system, matching the "" that
     * getCurrentLanguage returns when no override is set.
     */
    public static final String[] supportedLocales = new String[]{"", "zh-CN", "zh-Hant", "en", "de", "es", "fr", "it", "ja", "ko"};

    private LocaleHelper() {

    }

    public static LocaleListCompat getApplicationLocales2() {
        if (Build.VERSION.SDK_INT >= 33) {
            return LocaleListCompat.wrap(Utils.getContext().getSystemService(LocaleManager.class).getApplicationLocales());
        } else {
            return AppCompatDelegate.getApplicationLocales();
        }
    }

    public static String normalizeLanguage(Locale locale) {
        if (locale == null) {
            return "";
        } else {
            String lang = locale.getLanguage();
            String script = locale.getScript();
            String country = locale.getCountry();
            if ("zh".equals(lang)) {
                // Traditional Chinese is chosen by script Hant or by region TW, HK or MO. For
                // example zh-TW gives "zh-Hant" and zh-SG gives "zh-CN".
                return !"Hant".equalsIgnoreCase(script) && !"TW".equalsIgnoreCase(country) && !"HK".equalsIgnoreCase(country) && !"MO".equalsIgnoreCase(country) ? "zh-CN" : "zh-Hant";
            } else {
                String[] tags = supportedLocales;
                int count = tags.length;

                for(int i = 0; i < count; ++i) {
                    String tag2 = tags[i];
                    if (tag2.equals(lang)) {
                        return tag2;
                    }
                }

                // Other languages keep only the language code, so de-AT becomes "de", and unlisted
                // ones such as "pt" pass through.
                return lang;
            }
        }
    }

    public static String languageDisplayName(String tag) {
        switch(tag) {
            case "de":
                return "Deutsch";
            case "en":
                return "English";
            case "es":
                return "Español";
            case "fr":
                return "Français";
            case "it":
                return "Italiano";
            case "ja":
                return "日本語";
            case "ko":
                return "한국어";
            case "zh-Hant":
                return "繁體中文";
            case "zh-CN":
                return "简体中文";
        }

        // Unknown tags, including "", are returned unchanged.
        return tag;
    }

    /**
     * 获取当前使用语言
     *
     * @return 语言标签，如 "en"、"zh-CN"；空字符串表示跟随系统
     */
    public static String getCurrentLanguage() {
        LocaleListCompat locales = getApplicationLocales2();
        return locales.isEmpty() ? "" : normalizeLanguage(locales.get(0));
    }

    /**
     * 获取当前语言的显示名称
     *
     * @param context 上下文，用于获取字符串资源
     * @return 本地化语言名称，如 "English"、"简体中文"
     */
    public static String getDisplayName(Context context) {
        String language = getCurrentLanguage();
        // An empty tag means no override, which is shown with the string resource b0.
        return language.isEmpty() ? context.getString(R.string.b0): languageDisplayName(language);
    }

    public static void applyLanguageTag(String tag) {
        if (tag != null && !tag.isEmpty()) {
            applyLocales(LocaleListCompat.forLanguageTags(tag));
        } else {
            // An empty locale list removes the app-specific override, so the system language
            // applies.
            applyLocales(LocaleListCompat.getEmptyLocaleList());
        }
    }

    /**
     * 加载已保存的语言设置
     */
    public static void loadSavedLanguage() {
        if (!AppTools.isDebugMode()) {
            // Outside debug mode the stored choice is ignored and Simplified Chinese is always
            // applied.
            applyLocales(LocaleListCompat.forLanguageTags("zh-CN"));
        } else {
            SharedPreferences preferences = getPreferences();
            // Without user_set nothing has been chosen yet, so the system language is used. A
            // stored empty choice has the same effect through applyLanguageTag.
            if (!preferences.getBoolean("user_set", false)) {
                applyLocales(LocaleListCompat.getEmptyLocaleList());
            } else {
                applyLanguageTag(preferences.getString("choice", ""));
            }
        }
    }

    /**
     * API < 33 时将当前应用语言同步到 Resources
     */
    public static void syncAppLocales() {
        // From API 33 the platform applies per-app locales itself, so only older versions need
        // Resources updated here.
        if (Build.VERSION.SDK_INT < 33) {
            applySystemConfig(AppCompatDelegate.getApplicationLocales());
        }
    }

    public static SharedPreferences getPreferences() {
        Context context = Utils.getContext();
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("app_language", 0);
    }

    public static void applyLocales(LocaleListCompat localeList) {
        if (Build.VERSION.SDK_INT >= 33) {
            LocaleManager locale = Utils.getContext().getSystemService(LocaleManager.class);
            // The list is converted through its language-tag string because the platform API takes
            // LocaleList, not LocaleListCompat.
            LocaleList locales = LocaleList.forLanguageTags(localeList.toLanguageTags());
            // The set is skipped when the locales already match, avoiding a redundant change.
            if (!locales.equals(locale.getApplicationLocales())) {
                locale.setApplicationLocales(locales);
            }
        } else {
            AppCompatDelegate.setApplicationLocales(localeList);
            applySystemConfig(localeList);
        }

    }

    public static void applySystemConfig(LocaleListCompat localeList) {
        LocaleList locales;
        if (localeList.isEmpty()) {
            // An empty list means follow the system, so the device-wide locales from
            // Resources.getSystem() are used.
            locales = Resources.getSystem().getConfiguration().getLocales();
        } else {
            locales = LocaleList.forLanguageTags(localeList.toLanguageTags());
        }

        Resources resources = Utils.getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        // The configuration is copied before editing and pushed only when the locales differ.
        if (!locales.equals(configuration.getLocales())) {
            configuration = new Configuration(configuration);
            configuration.setLocales(locales);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * 持久化语言选择并立即应用
     *
     * @param langTag 语言标签，null 或空字符串表示跟随系统语言
     */
    public static void saveLanguage(String langTag) {
        if (!AppTools.isDebugMode()) {
            // Outside debug mode nothing is stored or applied.
            return;
        }
        if (langTag == null) {
            langTag = "";
        }
        // apply() writes to disk asynchronously, but the in-memory preferences show the new values
        // at once for loadSavedLanguage.
        getPreferences().edit().putBoolean("user_set", true).putString("choice", langTag).apply();
        applyLanguageTag(langTag);
    }
}
