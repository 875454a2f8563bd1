/* Stand-in for the host's file name helpers (the maker's code, not available): whether a folder accepts new files. */
package com.ti.et.phoenix.utils;

import java.io.File;
import java.io.IOException;

public final class Filename {

    private Filename() {
    }

    /** True when the folder exists and a file can be created in it. */
    public static boolean isFolderWritable(File folder) {
        if (folder == null || !folder.isDirectory() || !folder.canWrite()) {
            return false;
        }
        try {
            File probe = File.createTempFile("write", ".tmp", folder);
            probe.delete();
            return true;
        } catch (IOException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }
}
