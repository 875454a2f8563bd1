/* Stand-in for the host's class name (Navigator host, not available): a class name with an optional section. */
package com.ti.eps.nav.host.model.roster;

import java.io.Serializable;

public class ClassPeriodName implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String ILLEGAL = "\\/:*?\"<>|";

    private final String className;
    private final String section;

    /** @throws InvalidInformationException (type 6) when the name is not valid */
    public ClassPeriodName(String className) {
        this(className, null);
    }

    public ClassPeriodName(String className, String section) {
        if (!isValidClassPeriodName(className)) {
            throw new InvalidInformationException("invalid class name", className == null ? "" : className, 6);
        }
        if (section != null && !section.trim().isEmpty() && !isValidSectionPeriodName(section)) {
            throw new InvalidInformationException("invalid section name", section, 6);
        }
        this.className = className.trim();
        this.section = section == null || section.trim().isEmpty() ? null : section.trim();
    }

    public static boolean isValidClassPeriodName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        for (char c : name.toCharArray()) {
            if (ILLEGAL.indexOf(c) >= 0 || Character.isISOControl(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidSectionPeriodName(String section) {
        return isValidClassPeriodName(section);
    }

    public static boolean containsDot(String name) {
        return name != null && name.indexOf('.') >= 0;
    }

    /** The full name: the class name, then the section (if any) after a blank. */
    public String getName() {
        return section == null ? className : className + " " + section;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassPeriodName && getName().equalsIgnoreCase(((ClassPeriodName) o).getName());
    }

    @Override
    public int hashCode() {
        return getName().toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }
}
