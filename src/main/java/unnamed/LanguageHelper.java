/*
 * Reads and sets the app's per-app locale through AppCompatDelegate. An empty language tag means
 * the app follows the system.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.util.Locale;

/**
 * The app's language choice ("" follows the system), applied through AppCompat's per-app locales.
 */
public final class LanguageHelper {
    /**
     * The empty first entry is the follow-system choice.
     */
    public static final String[] LANGUAGES = {"", "zh", "en"};

    private LanguageHelper() {
    }

    public static String getCurrentLanguage() {
        LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
        // Only the first locale's language is returned, e.g. zh-CN gives "zh"; with no locale set,
        // the result is "".
        return locales.isEmpty() ? "" : locales.get(0).getLanguage();
    }

    public static String getDisplayName(String lang) {
        Locale locale = Locale.forLanguageTag(lang);
        // The name is given in that language itself, e.g. "en" gives "English"; "" gives the root
        // locale, whose name is empty.
        return locale.getDisplayName(locale);
    }

    public static void setLanguage(String lang) {
        // An empty tag clears the list so the system language applies; lang must not be null.
        AppCompatDelegate.setApplicationLocales(lang.isEmpty() ? LocaleListCompat.getEmptyLocaleList() : LocaleListCompat.forLanguageTags(lang));
    }
}
