package com.daltanor.lib.utils;

import unnamed.ColorUtils;

/** Same as unnamed.ColorUtils (its callers use this name). */
public class ResourceUtils extends ColorUtils {
}
