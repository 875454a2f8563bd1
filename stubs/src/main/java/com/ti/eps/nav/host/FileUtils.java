/* Stand-in for the host's file utilities (Navigator host, not available): file name helpers and temporary files. */
package com.ti.eps.nav.host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {

    private static final String TNS_EXTENSION = ".tns";

    private FileUtils() {
    }

    /** A new empty folder under the temporary folder. */
    public static File generateUniqueTmpFolder() throws IOException {
        File folder = Files.createTempDirectory("nav").toFile();
        folder.deleteOnExit();
        return folder;
    }

    /** A new empty file under the temporary folder; ext is the extension with its dot (null: ".tmp"). */
    public static File createTmpFile(String prefix, String ext) throws IOException {
        String p = (prefix == null) ? "" : prefix;
        while (p.length() < 3) {
            p = p + "_";
        }
        File file = File.createTempFile(p, ext);
        file.deleteOnExit();
        return file;
    }

    /** The extension of the file name with its dot (".tns"), or "" when it has none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return (dot > sep) ? fileName.substring(dot) : "";
    }

    /** The file name or path without its extension. */
    public static String filePathWithoutExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        return fileName.substring(0, fileName.length() - getExtension(fileName).length());
    }

    public static String addTNSFileExtension(String fileName) {
        return fileName.toLowerCase().endsWith(TNS_EXTENSION) ? fileName : fileName + TNS_EXTENSION;
    }

    /** A file in folder named name_Last_First.ext that does not exist yet (a number is added when needed). */
    public static File generateFilename(String firstName, String lastName, String name, String ext, String folder) {
        StringBuilder base = new StringBuilder(clean(name));
        if (lastName != null && lastName.length() > 0) {
            base.append('_').append(clean(lastName));
        }
        if (firstName != null && firstName.length() > 0) {
            base.append('_').append(clean(firstName));
        }
        String suffix = (ext == null || ext.length() == 0) ? "" : "." + ext;
        File file = new File(folder, base + suffix);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, base + "(" + i + ")" + suffix);
        }
        return file;
    }

    private static String clean(String s) {
        return (s == null) ? "" : s.replaceAll("[<>:\"/\\\\|?*]", "_");
    }
}
