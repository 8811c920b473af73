/*
 * Static string helpers for comparing, measuring and blank-checking character sequences, plus
 * resource lookup and formatting through the application context. Failures are logged and turned
 * into fallbacks: a bad format returns the raw pattern, and a missing resource returns its id as
 * text. Many public methods are thin aliases that delegate to formatString, getStringArray2,
 * equals, isBlank or width.
 */
package unnamed;

import android.content.res.Resources;

import com.daltanor.lib.utils.Utils;

import java.util.IllegalFormatException;

public class StringUtils2 {

    protected StringUtils2() {
        // Throwing here blocks instantiation even from subclasses, which can still reach this
        // protected constructor.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        int length1 = cs1.length();
        if (length1 != cs2.length()) {
            return false;
        }
        // Two Strings compare with String.equals; other sequences are compared char by char once
        // their lengths match.
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < length1; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsIgnoreCaseNullSafe(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    public static String format(String format, Object... args) {
        // Null or empty args return the pattern unformatted, so "100%" with no args comes back as
        // written instead of failing in String.format.
        if (format == null || args == null || args.length <= 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            e.printStackTrace();
            return format;
        }
    }

    public static String getString2(int resId) {
        // Passing null as the varargs array makes args null, so format returns the resource text
        // untouched.
        return formatString(resId, null);
    }

    public static String formatString(int resId, Object... args) {
        try {
            return format(Utils.getApp().getString(resId), args);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // A missing resource yields its numeric id as text instead of throwing.
            return String.valueOf(resId);
        }
    }

    public static String[] getStringArray2(int resId) {
        try {
            return Utils.getApp().getResources().getStringArray(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // A missing array resource yields a one-element array holding the id, never null.
            return new String[]{String.valueOf(resId)};
        }
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isTrimmedEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static int safeLength(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    public static String format(int resId, Object... args) {
        return formatString(resId, args);
    }

    public static String getString(int resId, Object... args) {
        return formatString(resId, args);
    }

    public static String getStringRes(int resId) {
        return getString2(resId);
    }

    public static String d(int resId) {
        return getString2(resId);
    }

    public static String fromResource(int resId) {
        return getString2(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        return formatString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return getStringArray2(resId);
    }

    public static String[] f(int resId) {
        return getStringArray2(resId);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // Null equals only null; otherwise contentEquals compares content, so a StringBuilder and
        // a String with the same chars are equal.
        return a == null ? b == null : b != null && contentEquals(a, b);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean areEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean isSame(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean g(CharSequence s) {
        return isBlank(s);
    }

    public static int length(CharSequence s) {
        return safeLength(s);
    }

    public static boolean contains(CharSequence s, CharSequence part) {
        return contains(s, part, false);
    }

    public static boolean contains(CharSequence s, CharSequence part, boolean ignoreCase) {
        // Either argument being null gives false instead of an exception.
        return s != null && part != null && kotlin.text.StringsKt.contains(s, part, ignoreCase);
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static int codePointLength(CharSequence s) {
        // Counts code points, so a surrogate pair counts 1 where length counts 2.
        return s == null ? 0 : Character.codePointCount(s, 0, s.length());
    }

    /** Display width: a character outside ASCII (e.g. Chinese) counts 2. */
    public static int width(CharSequence s) {
        int width = 0;
        for (int i = 0; s != null && i < s.length(); i++) {
            // Works per UTF-16 char, so a character outside the BMP, stored as two surrogate
            // chars, adds 4; "ab中" gives 1 + 1 + 2 = 4, and null gives 0.
            width += s.charAt(i) < 0x80 ? 1 : 2;
        }
        return width;
    }

    public static int getLength(CharSequence s) {
        return width(s);
    }

    public static int textLength(CharSequence s) {
        return width(s);
    }
}
