/* Stand-in for the host's list of supported document file types (device explorer, not available): TI-Nspire documents by extension. */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.util.Locale;

public class SupportedFileTypes {

    private static final String[] DOCUMENT_EXTENSIONS = {"tns", "tnsp", "tno", "tnc", "tcc", "tco", "tcp"};

    private SupportedFileTypes() {
    }

    public static boolean isDocumentFileTypeSupported(String fileName) {
        if (fileName == null) {
            return false;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return false;
        }
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String e : DOCUMENT_EXTENSIONS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
