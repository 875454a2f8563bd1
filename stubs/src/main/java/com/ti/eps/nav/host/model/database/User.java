/* Stand-in for the host's stored user (Navigator host, not available): the names of a roster person as the class records show them. */
package com.ti.eps.nav.host.model.database;

import java.io.Serializable;

public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int userID;
    private final String userName;
    private final String firstName;
    private final String lastName;
    private final String nickName;
    private final String schoolStudentID;
    private final int type;
    private final boolean deleted;

    public User(int userID, String userName, String firstName, String lastName, String nickName,
            String schoolStudentID, int type, boolean deleted) {
        this.userID = userID;
        this.userName = userName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nickName = nickName;
        this.schoolStudentID = schoolStudentID;
        this.type = type;
        this.deleted = deleted;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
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

    public String getSchoolStudentID() {
        return schoolStudentID;
    }

    /** 1 student, 2 teacher. */
    public int getType() {
        return type;
    }

    public boolean getDeleted() {
        return deleted;
    }
}
