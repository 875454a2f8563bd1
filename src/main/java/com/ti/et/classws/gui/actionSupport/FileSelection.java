/*
 * A file selection list that accepts only non-null paths naming existing regular files.
 */
package com.ti.et.classws.gui.actionSupport;

import java.io.File;

class FileSelection extends AbstractFileSelection {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean add(File file) {
        boolean bAdded = false;
        // Anything else, such as a folder or missing path, is dropped and add returns false.
        if ((null != file) && file.isFile()) {
            bAdded = super.add(file);
        }
        return bAdded;
    }
}
