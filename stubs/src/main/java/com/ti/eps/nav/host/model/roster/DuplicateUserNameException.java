/* Stand-in for the host's duplicate-user-name error (Navigator host, not available): the user name is already used in the roster. */
package com.ti.eps.nav.host.model.roster;

public class DuplicateUserNameException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final String userName;
    private final String hiddenClassPeriodName;

    public DuplicateUserNameException(String message, String userName) {
        this(message, userName, null);
    }

    public DuplicateUserNameException(String message, String userName, String hiddenClassPeriodName) {
        super(message);
        this.userName = userName;
        this.hiddenClassPeriodName = hiddenClassPeriodName;
    }

    public String getUserName() {
        return userName;
    }

    /** The name of the hidden class that holds the user name, or null if it is used in a visible class. */
    public String getHiddenClassPeriodName() {
        return hiddenClassPeriodName;
    }
}
