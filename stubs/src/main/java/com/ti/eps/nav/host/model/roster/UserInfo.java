/* Stand-in for the host's user account info (Navigator host, not available): user name and password fingerprint of a roster person. */
package com.ti.eps.nav.host.model.roster;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String userName;
    private String passwordCipherText;
    /** The person this account belongs to, told of every change. */
    transient Person owner;

    /** @throws InvalidInformationException (type 4) when the user name is empty or not valid */
    public UserInfo(String userName, String passwordCipherText) {
        isValidUserName(userName);
        this.userName = userName.trim();
        this.passwordCipherText = passwordCipherText == null ? "" : passwordCipherText;
    }

    /** @throws InvalidInformationException (type 4) when the user name is empty or holds blanks */
    public static boolean isValidUserName(String userName) {
        if (userName == null || userName.trim().isEmpty()) {
            throw new InvalidInformationException("empty user name", userName == null ? "" : userName, 4);
        }
        for (char c : userName.trim().toCharArray()) {
            if (Character.isWhitespace(c) || Character.isISOControl(c)) {
                throw new InvalidInformationException("invalid user name", userName, 4);
            }
        }
        return true;
    }

    /** @throws InvalidInformationException (type 5) when the password is empty */
    public static boolean isValidPassword(String password) {
        if (password == null || password.isEmpty()) {
            throw new InvalidInformationException("empty password", password == null ? "" : password, 5);
        }
        return true;
    }

    /** The stored form of a password (SHA-256, hex). */
    public static String computeFingerprint(String password) {
        if (password == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUserName() {
        return userName;
    }

    /**
     * @throws DuplicateUserNameException when another person of the roster has this user name
     * @throws InvalidInformationException (type 4) when the user name is empty or not valid
     */
    public void setUserName(String userName) {
        isValidUserName(userName);
        String name = userName.trim();
        if (owner != null && !name.equalsIgnoreCase(this.userName)) {
            Roster.getInstance().checkUserName(name, owner);
        }
        this.userName = name;
        changed(null);
    }

    public String getPasswordCipherText() {
        return passwordCipherText;
    }

    public void setPasswordCipherText(String passwordCipherText) {
        this.passwordCipherText = passwordCipherText == null ? "" : passwordCipherText;
        changed("PASSWORD_DATA_CHANGED");
    }

    /** Sets a new password, keeping only its fingerprint. */
    public void setPassword(String password) {
        isValidPassword(password);
        this.passwordCipherText = computeFingerprint(password);
        changed("PASSWORD_DATA_CHANGED");
    }

    private void changed(String what) {
        if (owner != null) {
            owner.elementChanged(what);
        }
    }

    @Override
    public Object clone() {
        try {
            UserInfo copy = (UserInfo) super.clone();
            copy.owner = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return userName;
    }
}
