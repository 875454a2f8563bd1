/* Stand-in for the host's invalid-information error (Navigator host, not available): a roster field is empty or not valid (unchecked: name constructors throw it). */
package com.ti.eps.nav.host.model.roster;

public class InvalidInformationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** Type codes: 1 first name, 2 last name, 3 nickname, 4 user name, 5 password, 6 class name, 7 student ID. */
    private final int type;
    private final String invalidString;

    public InvalidInformationException(String message, String invalidString, int type) {
        super(message);
        this.invalidString = invalidString;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getInvalidString() {
        return invalidString;
    }
}
