/* Stand-in for the host's student name format manager (Navigator host, not available): the current format, kept in
 * the data store folder across runs, and the listeners told when the host's Student Name Format menu changes it. */
package com.ti.eps.nav.host.actionSupport;

import com.ti.eps.nav.integration.NavOneHomeFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NameFormatManager {

    private static final String FILE_NAME = "nameformat.ser";
    private static final List<INameFormatListener> LISTENERS = new CopyOnWriteArrayList<INameFormatListener>();
    private static NameFormat currentNameFormat;

    private NameFormatManager() {
    }

    public static synchronized NameFormat getCurrenNameFormat() {
        if (currentNameFormat == null) {
            currentNameFormat = NameFormat.DISPLAY_NAME;
            Object saved = NavOneHomeFactory.readObject(FILE_NAME);
            if (saved instanceof String) {
                try {
                    currentNameFormat = NameFormat.valueOf((String) saved);
                } catch (IllegalArgumentException e) {
                    // an unknown format: keep the default
                }
            }
        }
        return currentNameFormat;
    }

    /** Called by the host's Student Name Format menu. */
    public static void setCurrentNameFormat(NameFormat nameFormat) {
        synchronized (NameFormatManager.class) {
            if (nameFormat == null || nameFormat == getCurrenNameFormat()) {
                return;
            }
            currentNameFormat = nameFormat;
            NavOneHomeFactory.writeObject(FILE_NAME, nameFormat.name());
        }
        for (INameFormatListener listener : LISTENERS) {
            listener.nameFormatChanged(nameFormat);
        }
    }

    public static void addNameFormatListener(INameFormatListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeNameFormatListener(INameFormatListener listener) {
        LISTENERS.remove(listener);
    }
}
