package com.daltanor.lib.utils;

import java.util.Locale;

/** The type of a file, told by its name's extension. */
public final class FileTypeUtils {

    private FileTypeUtils() {
    }

    public static FileType getFileType(String path) {
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return new FileType(dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public static final class FileType {

        private final String extension;

        FileType(String extension) {
            this.extension = extension;
        }

        /** Lower case, without the dot; "" when the name has none. */
        public String getExtension() {
            return extension;
        }
    }
}
