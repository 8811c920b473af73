package com.daltanor.lib.utils;

import unnamed.StringUtils2;

/** Same as unnamed.StringUtils2 (its callers use this name). */
public class StringUtils extends StringUtils2 {
}
