package com.daltanor.lib.utils;

/** Same as unnamed.DensityUtils (its callers use this name). */
public class DensityUtils extends unnamed.DensityUtils {
}
