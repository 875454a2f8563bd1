/* Stand-in for the host's person name (Navigator host, not available): first, last and nick name; a change on a roster person is kept and announced. */
package com.ti.eps.nav.host.model.roster;

import java.io.Serializable;

public class PersonName implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String firstName;
    private String lastName;
    private String nickName;
    /** The person this name belongs to, told of every change. */
    transient Person owner;

    /** @throws InvalidInformationException (type 1 or 2) when the first or last name is empty */
    public PersonName(String firstName, String lastName, String nickName) {
        this.firstName = check(firstName, 1);
        this.lastName = check(lastName, 2);
        this.nickName = nickName == null || nickName.trim().isEmpty() ? this.firstName : nickName.trim();
    }

    private static String check(String value, int type) {
        if (value == null || value.trim().isEmpty()) {
            throw new InvalidInformationException("empty name", value == null ? "" : value, type);
        }
        return value.trim();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setFirstName(String firstName) {
        this.firstName = check(firstName, 1);
        changed();
    }

    public void setLastName(String lastName) {
        this.lastName = check(lastName, 2);
        changed();
    }

    public void setNickName(String nickName) {
        this.nickName = check(nickName, 3);
        changed();
    }

    private void changed() {
        if (owner != null) {
            owner.elementChanged(null);
        }
    }

    @Override
    public Object clone() {
        try {
            PersonName copy = (PersonName) super.clone();
            copy.owner = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PersonName)) {
            return false;
        }
        PersonName n = (PersonName) o;
        return firstName.equals(n.firstName) && lastName.equals(n.lastName) && nickName.equals(n.nickName);
    }

    @Override
    public int hashCode() {
        return (firstName + "\u0000" + lastName + "\u0000" + nickName).hashCode();
    }

    @Override
    public String toString() {
        return firstName + " " + lastName;
    }
}
