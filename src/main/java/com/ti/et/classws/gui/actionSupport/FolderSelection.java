/*
 * A file selection list that accepts only non-null paths naming existing directories.
 */
package com.ti.et.classws.gui.actionSupport;

import java.io.File;

class FolderSelection extends AbstractFileSelection {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean add(File folder) {
        boolean bAdded = false;
        // Other paths are silently dropped, and add reports false for them.
        if ((null != folder) && folder.isDirectory()) {
            bAdded = super.add(folder);
        }
        return bAdded;
    }
}
