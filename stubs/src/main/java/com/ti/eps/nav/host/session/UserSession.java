/* Stand-in for the host's user session (Navigator host, not available): a person logged in on a handheld during the class session. */
package com.ti.eps.nav.host.session;

import com.ti.eps.nav.host.model.roster.Person;
import com.ti.et.education.commproxy.INodeID;

public class UserSession {
    private final Person person;
    private final INodeID nodeID;
    private final long loginTime = System.currentTimeMillis();
    /** The stored login record (set by the class session). */
    com.ti.eps.nav.host.model.database.UserSession record;

    public UserSession(Person person, INodeID nodeID) {
        this.person = person;
        this.nodeID = nodeID;
    }

    public Person getPerson() {
        return person;
    }

    public String getUserName() {
        return person.getUserInfo() == null ? "" : person.getUserInfo().getUserName();
    }

    public int getUserId() {
        return person.getUserID();
    }

    /** The handheld the person is logged in on. */
    public INodeID getNodeID() {
        return nodeID;
    }

    public long getLoginTime() {
        return loginTime;
    }

    @Override
    public String toString() {
        return getUserName();
    }
}
