/* Stand-in for the host's platform service (the maker's code, not available): operating system and the user folders of this machine. */
package com.ti.et.phoenix.utils;

import java.awt.Color;
import java.io.File;

import javax.swing.UIManager;

public final class PlatformManagement {

    private static final boolean MAC = System.getProperty("os.name", "").toLowerCase().startsWith("mac");

    private PlatformManagement() {
    }

    public static boolean isMac() {
        return MAC;
    }

    /** The desktop folder of the user (the home folder when there is no desktop folder). */
    public static String getDesktopFolder() {
        File desktop = new File(System.getProperty("user.home"), "Desktop");
        return (desktop.isDirectory() ? desktop : new File(System.getProperty("user.home"))).getAbsolutePath();
    }

    /** The documents folder of the user (the home folder when there is no documents folder). */
    public static String getApplicationDocumentsFolder() {
        File documents = new File(System.getProperty("user.home"), "Documents");
        return (documents.isDirectory() ? documents : new File(System.getProperty("user.home"))).getAbsolutePath();
    }

    /** The folder where screen capture stacks are saved (not created here: the saver creates it). */
    public static String getApplicationDocumentsStacksFolder() {
        return new File(getApplicationDocumentsFolder(), "Screen Captures").getAbsolutePath();
    }

    /** The background colour of panels in the current look and feel. */
    public static Color getLafBackground() {
        Color c = UIManager.getColor("Panel.background");
        return c != null ? c : Color.WHITE;
    }
}
