/* Stand-in for the host's platform service (Navigator host, not available): the operating system and the documents folder. */
package com.ti.eps.nav.host.platform.utils;

import com.ti.et.phoenix.utils.PlatformManagement;

import java.io.File;

public final class NavPlatformManagement {
    private static final boolean MAC = System.getProperty("os.name", "").toLowerCase().startsWith("mac");

    private static final NavPlatformManagement INSTANCE = new NavPlatformManagement();

    private NavPlatformManagement() {
    }

    public static NavPlatformManagement getInstance() {
        return INSTANCE;
    }

    public static boolean isMac() {
        return MAC;
    }

    /** The modifier name of the menu shortcut key, for KeyStroke.getKeyStroke ("meta" on the Mac, else "ctrl"). */
    public String getCommandKeyName() {
        return MAC ? "meta" : "ctrl";
    }

    /** The folder of the teacher's TI documents (class folders are named after the classes in it). */
    public File getTIDocumentsDirectory() {
        return new File(PlatformManagement.getApplicationDocumentsFolder(), "TI-Nspire");
    }
}
