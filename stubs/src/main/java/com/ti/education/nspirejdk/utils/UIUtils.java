/* Stand-in for the Nspire JDK's UI helpers (host plug-in API, not available): names components for UI automation. */
package com.ti.education.nspirejdk.utils;

import java.awt.Component;

public final class UIUtils {

    private UIUtils() {
    }

    /** @return the UI object name: the object type prefix followed by the id name without spaces */
    public static String getUIObjectName(String objectType, String idName) {
        String type = objectType == null ? "" : objectType;
        String id = idName == null ? "" : idName.replaceAll("\\s+", "");
        return type + id;
    }

    public static void setComponentName(Component component, String name) {
        if (component != null) {
            component.setName(name);
        }
    }
}
