/*
 * Classifies a file selection as empty, files only, folders only or mixed. One overload goes by
 * which selection subclass it is given; the other counts the entries of a plain list.
 */
package com.ti.et.classws.gui.actionSupport;

import java.io.File;
import java.util.List;

/**
 * Utility class to keep track of type of files selection
 * (empty, list of single files, list of folders)
 *
 *
 */
enum FileSelectionType {
    NONE, FILES, FOLDERS, MIX;

    /**
     * @param fSelection
     * @return a FileSelectionType
     */
    static FileSelectionType getFileSelectionType(
            AbstractFileSelection fSelection) {
        // The answer comes from the runtime class alone, never from the contents. So an empty
        // FileSelection gives FILES, and this overload never returns MIX.
        FileSelectionType fst = NONE;

        if (null != fSelection) {
            if (fSelection instanceof FileSelection) {
                fst = FILES;
            } else if (fSelection instanceof FolderSelection) {
                fst = FOLDERS;
            }
        }

        return fst;
    }

    /**
     * Null entries are skipped, and a null or all-null list gives NONE.
     */
    static FileSelectionType getFileSelectionType(List<File> aList) {
        FileSelectionType fileSelectionType = NONE;

        if (null != aList) {
            int nFiles = 0;
            int nFolders = 0;

            for (File f : aList) {
                if (null == f) {
                    continue;
                }

                if (f.isFile()) {
                    nFiles++;
                } else {
                    nFolders++;
                }

                // The loop stops at the first point where both kinds have been seen. For [a.txt,
                // dir, b.txt] it stops after dir with MIX.
                if (nFiles > 0 && nFolders > 0) {
                    // mixed
                    fileSelectionType = MIX;
                    break;
                }

            }

            // Only the MIX branch above changes the value inside the loop, so this returns early
            // just in that case.
            if (fileSelectionType != NONE) {
                return fileSelectionType;
            }

            if (nFiles > 0) {
                fileSelectionType = FILES;
            } else if (nFolders > 0) {
                fileSelectionType = FOLDERS;
            }
        }

        return fileSelectionType;
    }
}
