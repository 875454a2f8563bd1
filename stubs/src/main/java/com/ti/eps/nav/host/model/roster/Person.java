/* Stand-in for the host's roster person (Navigator host, not available): a student or the teacher, with name, account and classes. */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.host.model.queue.ParticipantStatus;
import com.ti.eps.nav.host.model.seatingChart.SeatingInfo;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.classws.gui.utilities.GuiUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public abstract class Person extends RosterElement {
    private static final long serialVersionUID = 1L;

    private PersonName name;
    private UserInfo userInfo;
    private int userID;
    private String schoolStudentID = "";
    private final List<ClassPeriod> parents = new ArrayList<ClassPeriod>();
    private transient SeatingInfo seatingInfo;
    private transient boolean shouldWarning;
    private transient Image picture;

    protected Person(PersonName name, UserInfo userInfo) {
        this.name = name;
        this.userInfo = userInfo;
        own();
    }

    /** Ties the name and account to this person, so their changes are kept (also after loading). */
    void own() {
        if (name != null) {
            name.owner = this;
        }
        if (userInfo != null) {
            userInfo.owner = this;
        }
    }

    /** Called when a field of this person changed: keeps it and tells the roster listeners. */
    void elementChanged(String what) {
        Roster roster = Roster.getInstance();
        if (roster.contains(this)) {
            setDataChanged(what);
            roster.personChanged(this);
        }
    }

    /** Takes the name, account and student id of an edited copy (no event: the roster announces the change). */
    void copyFrom(Person edited) {
        if (this.name != null) {
            this.name.owner = null;
        }
        if (this.userInfo != null) {
            this.userInfo.owner = null;
        }
        this.name = edited.name == null ? null : (PersonName) edited.name.clone();
        this.userInfo = edited.userInfo == null ? null : (UserInfo) edited.userInfo.clone();
        this.schoolStudentID = edited.schoolStudentID;
        own();
    }

    /** The id used in the class session and class record: the user name. */
    public String getID() {
        return userInfo == null ? "" : userInfo.getUserName();
    }

    public PersonName getName() {
        return name;
    }

    public void setName(PersonName name) {
        if (this.name != null) {
            this.name.owner = null;
        }
        this.name = name;
        own();
        elementChanged(null);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** @throws DuplicateUserNameException when another roster person already has the user name */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null && Roster.getInstance().contains(this)) {
            Roster.getInstance().checkUserName(userInfo.getUserName(), this);
        }
        if (this.userInfo != null) {
            this.userInfo.owner = null;
        }
        this.userInfo = userInfo;
        own();
        elementChanged(null);
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSchoolStudentID() {
        return schoolStudentID;
    }

    public void setSchoolStudentID(String schoolStudentID) {
        this.schoolStudentID = schoolStudentID == null ? "" : schoolStudentID.trim();
        elementChanged(null);
    }

    public String getNickName() {
        return name == null ? "" : name.getNickName();
    }

    public String getFirstName() {
        return name == null ? "" : name.getFirstName();
    }

    public String getLastName() {
        return name == null ? "" : name.getLastName();
    }

    /** The classes this person belongs to. */
    @Override
    public List<ClassPeriod> getParents() {
        return parents;
    }

    public Roster getRoster() {
        return Roster.getInstance();
    }

    public void setSeatingInfo(SeatingInfo seatingInfo) {
        this.seatingInfo = seatingInfo;
    }

    public boolean isShouldWarning() {
        return shouldWarning;
    }

    public void setShouldWarning(boolean shouldWarning) {
        this.shouldWarning = shouldWarning;
    }

    public void setPicture(Image picture) {
        this.picture = picture;
    }

    /**
     * The name shown for this person in the given name format (0 nick name, 1 first last, 2 last, first, 3 user name, 4 hidden).
     */
    public String getFormattedIdentifier(int formatType) {
        switch (formatType) {
        case 1:
            return getFirstName() + " " + getLastName();
        case 2:
            return getLastName() + ", " + getFirstName();
        case 3:
            return getID();
        case 4:
            return "";
        default:
            return getNickName();
        }
    }

    /** A handheld icon: dark when the person is logged in to the class in session, grey otherwise; a dot in the colour
     *  of the status for the class record item selected (none when unknown). */
    public ImageIcon getIconNameForStatus(ParticipantStatus status, int size, boolean warning, IResourceManagement rm) {
        ClassSession session = ClassSession.getCurrent();
        boolean loggedIn = session != null && userInfo != null && session.findUserSession(userInfo) != null;
        int s = Math.max(8, size);
        BufferedImage img = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color body = loggedIn ? (this instanceof Teacher ? new Color(40, 90, 160) : new Color(40, 120, 60)) : Color.GRAY;
        int w = s * 5 / 8;
        int x = (s - w) / 2;
        g.setColor(body);
        g.fillRoundRect(x, 0, w, s - 1, s / 4, s / 4);
        g.setColor(Color.WHITE);
        g.fillRect(x + w / 6, s / 8, w - w / 3, s * 3 / 8);
        if (warning) {
            g.setColor(new Color(230, 160, 0));
            g.setStroke(new BasicStroke(Math.max(1f, s / 16f)));
            g.drawRoundRect(x, 0, w - 1, s - 2, s / 4, s / 4);
        }
        Color mark = GuiUtils.colorForStatus(status);
        if (mark != null) {
            int d = Math.max(5, s * 3 / 8);
            g.setColor(mark);
            g.fillOval(s - d, s - d, d - 1, d - 1);
            g.setColor(Color.WHITE);
            g.drawOval(s - d, s - d, d - 1, d - 1);
        }
        g.dispose();
        return new ImageIcon(img);
    }

    @Override
    public String toString() {
        return getNickName();
    }
}
