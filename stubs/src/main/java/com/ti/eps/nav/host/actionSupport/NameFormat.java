/* Stand-in for the host's student name formats (Navigator host, not available). getFormatType() is the code given to
 * Person.getFormattedIdentifier: 0 display name, 1 first last, 2 last first, 3 user name, 4 hidden. */
package com.ti.eps.nav.host.actionSupport;

public enum NameFormat {
    DISPLAY_NAME(0, "Display Name"),
    FIRST_LAST(1, "First Last"),
    LAST_FIRST(2, "Last, First"),
    USER_NAME(3, "User Name"),
    HIDDEN(4, "Hidden");

    private final int formatType;
    private final String label;

    NameFormat(int formatType, String label) {
        this.formatType = formatType;
        this.label = label;
    }

    public int getFormatType() {
        return formatType;
    }

    @Override
    public String toString() {
        return label;
    }
}
