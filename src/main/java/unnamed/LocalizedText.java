/*
 * Text whose constructors pass their arguments unchanged to TextBase and declare the same
 * exceptions. getLocalizedText calls format with "text", the given locale and the device's default
 * time zone, which is read at call time.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.TimeZone;

public class LocalizedText extends TextBase {
    public LocalizedText(String str, String str2) throws NullPointerException {
        super(str, str2);
    }

    public LocalizedText(String str, String str2, String str3) throws NullPointerException, UnsupportedEncodingException {
        super(str, str2, str3);
    }

    public LocalizedText(String str, String str2, String str3, Object[] objArr) throws NullPointerException, UnsupportedEncodingException {
        super(str, str2, str3, objArr);
    }

    public LocalizedText(String str, String str2, Object[] objArr) throws NullPointerException {
        super(str, str2, objArr);
    }

    public String getLocalizedText(Locale locale) {
        return format("text", locale, TimeZone.getDefault());
    }
}
