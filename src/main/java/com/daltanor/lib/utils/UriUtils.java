package com.daltanor.lib.utils;

import android.net.Uri;

import unnamed.FileUtils;

/** The local file path of a URI (a content URI is copied to a cache file first). */
public final class UriUtils {

    private UriUtils() {
    }

    public static String getPath(Uri uri) {
        return FileUtils.getFile(uri).getPath();
    }
}
