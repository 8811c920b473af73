/*
 * Extracts each entry of a zip archive under a destination folder, creating folders as needed. It
 * returns the files written, in archive order; directory entries are created but not listed.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unzips an archive into a folder and answers the files it wrote. */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static List<File> unzip(File zipFile, File destDir) throws IOException {
        List<File> files = new ArrayList<>();
        try (InputStream in = new FileInputStream(zipFile); ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(destDir, entry.getName());
                // Both paths are canonicalised, so ".." parts and symbolic links are resolved
                // before the check. An entry outside the folder stops extraction with an
                // IOException, and entries written before it stay on disk.
                String destPath = destDir.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
                    throw new IOException("Entry is outside of the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made first because an archive need not list them. An existing
                // file at the path is overwritten.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // One 8 KB buffer serves every entry, and reading stops at the entry's end.
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                files.add(file);
            }
        }
        return files;
    }
}
