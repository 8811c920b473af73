/*
 * Empty annotation retained only in source, leaving nothing at runtime.
 */
package com.daltanor.lib.ui.widget.dialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Orientation {}
