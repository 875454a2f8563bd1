/* Stand-in for the host's message lookup (the maker's code, not available): looks keys up in every string bundle loaded so far, then in the workspaces' bundles. */
package com.ti.et.phoenix.utils;

import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

import java.text.MessageFormat;

public final class MessageUtils {

    /** Lines longer than this are wrapped by wordWrap. */
    private static final int WRAP_WIDTH = 60;

    private MessageUtils() {
    }

    /**
     * The text of the key in any loaded bundle, else in the workspaces' bundles (a workspace not shown yet has not
     * loaded its bundle), or the key itself.
     */
    public static String lookupMessage(String key) {
        String value = ResourceManagementFactory.findMessage(key);
        return value != null ? value : com.ti.eps.nav.host.MessageUtils.lookupMessage(key);
    }

    public static int lookupMnemonic(String key) {
        return ResourceManagementFactory.toMnemonic(ResourceManagementFactory.findMessage(key));
    }

    public static String formatMessage(String key, Object... args) {
        String pattern = lookupMessage(key);
        try {
            return MessageFormat.format(pattern, args);
        } catch (IllegalArgumentException e) {
            return pattern;
        }
    }

    /** Breaks long lines at spaces so that a message dialog stays narrow. */
    public static String wordWrap(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            if (out.length() > 0) {
                out.append('\n');
            }
            int col = 0;
            for (String word : line.split(" ")) {
                if (col > 0 && col + 1 + word.length() > WRAP_WIDTH) {
                    out.append('\n');
                    col = 0;
                } else if (col > 0) {
                    out.append(' ');
                    col++;
                }
                out.append(word);
                col += word.length();
            }
        }
        return out.toString();
    }
}
