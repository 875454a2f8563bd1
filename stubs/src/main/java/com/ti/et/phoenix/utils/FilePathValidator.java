/* Stand-in for the host's path check (the maker's code, not available): a path is valid when every part is a legal file name. */
package com.ti.et.phoenix.utils;

import java.io.File;

public class FilePathValidator {

    private static final String ILLEGAL = "<>\"|?*";

    private final File file;

    public FilePathValidator(File file) {
        this.file = file;
    }

    public boolean isValid() {
        if (file == null) {
            return false;
        }
        for (File f = file; f != null; f = f.getParentFile()) {
            String name = f.getName();
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (c < ' ' || ILLEGAL.indexOf(c) >= 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
