/* Stand-in for the host's file utilities (education utils, not available): temporary files and folders, extension checks. */
package com.ti.education.utils.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

public class FileUtilsGen {

    private FileUtilsGen() {
    }

    /** A new empty temporary file, removed when the program exits. A suffix without a dot gets one. */
    public static File createTmpFile(String prefix, String suffix) throws IOException {
        String s = suffix;
        if (s != null && !s.isEmpty() && !s.startsWith(".")) {
            s = "." + s;
        }
        File f = File.createTempFile(pad(prefix), s);
        f.deleteOnExit();
        return f;
    }

    /** A new empty temporary folder (in the given parent, or the system's temporary folder when null). */
    public static File createTmpFolder(String prefix, String suffix, File parent) throws IOException {
        String name = pad(prefix);
        File dir = parent == null
                ? Files.createTempDirectory(name).toFile()
                : Files.createTempDirectory(parent.toPath(), name).toFile();
        if (suffix != null && !suffix.isEmpty()) {
            File renamed = new File(dir.getParentFile(), dir.getName() + suffix);
            if (!renamed.exists() && dir.renameTo(renamed)) {
                dir = renamed;
            }
        }
        dir.deleteOnExit();
        return dir;
    }

    /** Whether the file name ends with the extension (case ignored, with or without its dot). */
    public static boolean isValidFromExtension(String fileName, String extension) {
        if (fileName == null || extension == null) {
            return false;
        }
        String ext = extension.startsWith(".") ? extension : "." + extension;
        return fileName.toLowerCase(Locale.ROOT).endsWith(ext.toLowerCase(Locale.ROOT))
                && fileName.length() > ext.length();
    }

    private static String pad(String prefix) {
        String p = prefix == null ? "tmp" : prefix;
        while (p.length() < 3) {
            p = p + "_";
        }
        return p;
    }
}
