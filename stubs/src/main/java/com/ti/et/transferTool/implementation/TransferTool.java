/* Stand-in for the host's Transfer Tool (the maker's code, not available): only its access to the file management. */
package com.ti.et.transferTool.implementation;

import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.FileManagement;

public final class TransferTool {

    private static final TransferTool INSTANCE = new TransferTool();

    private TransferTool() {
    }

    public static TransferTool getInstance() {
        return INSTANCE;
    }

    public FileManagement getFileManagementInstance() {
        return FileManagementFactory.getFileManagement();
    }
}
