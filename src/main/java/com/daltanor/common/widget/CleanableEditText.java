/*
 * Adds a tap-to-clear end icon and optional 3-4-4 phone grouping to an edit text. One TextWatcher
 * handles both. In phone mode it reformats the text after every change and puts the cursor back
 * after the same number of non-space characters. It then refreshes the icon, which focus changes
 * also refresh. The formatting flag stops the watcher from reformatting its own setText.
 */
package com.daltanor.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An edit text with a clear button at its end (shown while focused and not empty). In phone
 * format the digits are grouped 3-4-4 with spaces; getFormatText() gives the text without them.
 */
public class CleanableEditText extends AppCompatEditText {

    private final Drawable clearIcon;
    private boolean phoneFormat;
    private boolean formatting;

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icon is sized to a square of the text size: 42 px text gives a 42 x 42 icon. If the
        // drawable is missing, the icon stays null and is never shown.
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearIcon != null) {
            int size = Math.round(getTextSize());
            clearIcon.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            private int deletedSpaceAt = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Remembers where a single deleted character was a space, and holds -1 for any
                // other edit.
                deletedSpaceAt = (count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneFormat && !formatting) {
                    String text = s.toString();
                    int cursor = Math.max(0, Math.min(getSelectionEnd(), text.length()));
                    // Formatting would re-add a separator that backspace removed, so the character
                    // before it goes too. Example: "138 1234" with the cursor after the space
                    // becomes "1381234" with the cursor at 3. This step drops the 8, giving
                    // "131234" with the cursor at 2, which formats to "131 234".
                    if (deletedSpaceAt > 0 && deletedSpaceAt == cursor) {
                        text = text.substring(0, cursor - 1) + text.substring(cursor);
                        cursor--;
                    }
                    String formatted = formatPhone(text);
                    if (!formatted.equals(s.toString())) {
                        // Counts non-space characters before the cursor, so the cursor can land
                        // after the same characters once the spaces move.
                        int digitsBefore = text.substring(0, cursor).replace(" ", "").length();
                        formatting = true;
                        setText(formatted);
                        setSelection(positionAfterDigits(formatted, digitsBefore));
                        formatting = false;
                    }
                }
                updateClearIcon();
            }
        });
    }

    public void setIsPhoneFormat(boolean phoneFormat) {
        this.phoneFormat = phoneFormat;
    }

    /** The text without the spaces that the phone format inserts. */
    public String getFormatText() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    /**
     * Strips spaces and inserts one before the 4th and the 8th character: "13812345678" becomes
     * "138 1234 5678". Only spaces are removed, and characters past the 11th are appended with no
     * further spaces.
     */
    private static String formatPhone(String text) {
        String digits = text.replace(" ", "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    /**
     * Returns the index just after the n-th non-space character: in "138 1234", n = 4 gives 5 and
     * n = 0 gives 0.
     */
    private static int positionAfterDigits(String formatted, int digits) {
        int pos = 0;
        while (pos < formatted.length() && digits > 0) {
            if (formatted.charAt(pos) != ' ') {
                digits--;
            }
            pos++;
        }
        return pos;
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // Clears only on release within the icon's width from the right padding, and only while
        // the icon is shown. The emptied text passes through the watcher, which hides the icon
        // again.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
