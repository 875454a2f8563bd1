/* Stand-in for the host's preference service interface (the maker's code, not available): preferences kept in a .properties file. */
package com.ti.et.userPropertyManagement.implementation;

public interface IUserPropertyManagement {

    /** The stored value, or null when there is none. */
    String getUserProperty(String key);

    /** Stores the value (null removes it) and saves the file. */
    void setUserProperty(String key, String value);

    /** The stored value, or the default when there is none. */
    String getString(String key, String defaultValue);

    /** The stored value as an int, or the default when there is none or it is not a number. */
    int getInteger(String key, int defaultValue);

    /** Stores the value and saves the file. */
    void setInteger(String key, int value);

    /** The folder where this preference file and other user data of its owner are kept. */
    String getUserDataPath();
}
