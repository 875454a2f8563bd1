/* Stand-in for the host's file management factory (the maker's code, not available): the one FileManagement of the program. */
package com.ti.et.fileManagement.factory;

import com.ti.et.fileManagement.implementation.FileManagement;

public final class FileManagementFactory {

    private static final FileManagement INSTANCE = new FileManagement();

    private FileManagementFactory() {
    }

    public static FileManagement getFileManagement() {
        return INSTANCE;
    }
}
