/*
 * Memberless annotation kept only in source, absent at runtime.
 */
package com.daltanor.lib.ui.widget.dialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BottomGridSheetStyle {
}
