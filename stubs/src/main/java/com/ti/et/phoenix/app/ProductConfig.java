/* Stand-in for the host program's ProductConfig (host app framework, not available): the edition flags of the Navigator teacher edition, its title and preferences folder. */
package com.ti.et.phoenix.app;

import java.io.File;

public final class ProductConfig {

    private static final String APP_TITLE = "TI-Nspire Navigator Teacher Software";
    private static final String PREFS_FOLDER_NAME = ".ti-teacher";

    private ProductConfig() {
    }

    /** Edition flag: this is the Navigator (class network) edition. */
    public static boolean isNetworkEnabled() {
        return true;
    }

    public static boolean isStudentEdition() {
        return false;
    }

    public static boolean isClassroomEdition() {
        return true;
    }

    public static String getAppTitle() {
        return APP_TITLE;
    }

    /** The folder of the preference files, under the user's home (created on demand). */
    public static String getAppPrefsFolder() {
        File folder = new File(System.getProperty("user.home"), PREFS_FOLDER_NAME);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
