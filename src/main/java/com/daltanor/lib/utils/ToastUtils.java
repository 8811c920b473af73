package com.daltanor.lib.utils;

import unnamed.ToastHelper;

/** Same as unnamed.ToastHelper (its callers use this name). */
public class ToastUtils extends ToastHelper {
}
