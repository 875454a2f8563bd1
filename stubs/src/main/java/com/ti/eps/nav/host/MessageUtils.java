/* Stand-in for the host's message utilities (Navigator host, not available): looks keys up in the workspaces' string
 * bundles; a key found in none is used as the text itself. */
package com.ti.eps.nav.host;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageUtils {

    private static final String[] BUNDLES = { "classroomstrings", "portfoliostrings", "reviewstrings" };
    private static List<ResourceBundle> bundles;

    private MessageUtils() {
    }

    private static synchronized List<ResourceBundle> getBundles() {
        if (bundles == null) {
            bundles = new ArrayList<ResourceBundle>();
            for (String name : BUNDLES) {
                try {
                    bundles.add(ResourceBundle.getBundle(name));
                } catch (MissingResourceException e) {
                    // bundle not on the class path
                }
            }
        }
        return bundles;
    }

    /** The text of the key, or null when no bundle has it. */
    static String findMessage(String key) {
        if (key == null) {
            return null;
        }
        for (ResourceBundle bundle : getBundles()) {
            if (bundle.containsKey(key)) {
                return bundle.getString(key);
            }
        }
        return null;
    }

    public static String lookupMessage(String key) {
        String text = findMessage(key);
        return (text == null) ? key : text;
    }

    /** The text of the key (or the pattern itself) with {0}, {1}... replaced by the arguments. */
    public static String formatMessage(String key, Object... args) {
        String pattern = lookupMessage(key);
        try {
            return MessageFormat.format(pattern, args);
        } catch (IllegalArgumentException e) {
            return pattern;
        }
    }

    /** The key code of the mnemonic letter the key names, 0 when none. */
    public static int lookupMnemonic(String key) {
        String text = findMessage(key);
        if (text == null || text.trim().length() == 0) {
            return 0;
        }
        char c = Character.toUpperCase(text.trim().charAt(0));
        return ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) ? c : 0;
    }
}
