/* Stand-in for the host's row of the Add Class dialog (Navigator host, not available): a class name (with its
 * section) and the handheld type of the class to add. */
package com.ti.eps.nav.host.gui;

import com.ti.eps.nav.host.model.roster.ClassPeriodName;

public class ClassPeriodElement {

    private final String className;
    private final int nodeType;
    private final String deviceTypeDesc;

    public ClassPeriodElement(String name, int deviceType, String deviceTypeDesc) {
        this(name, null, deviceType, deviceTypeDesc);
    }

    public ClassPeriodElement(String name, String section, int deviceType, String deviceTypeDesc) {
        this.className = fullName(name, section);
        this.nodeType = deviceType;
        this.deviceTypeDesc = deviceTypeDesc;
    }

    private static String fullName(String name, String section) {
        if (section == null || section.length() == 0) {
            return name;
        }
        try {
            return new ClassPeriodName(name, section).toString();
        } catch (Exception e) {
            return name + " " + section;
        }
    }

    /** The class name as the roster shows it (with the section). */
    public String getClassName() {
        return className;
    }

    /** The handheld type of the class. */
    public int getNodeType() {
        return nodeType;
    }

    public String getDeviceTypeDesc() {
        return deviceTypeDesc;
    }
}
