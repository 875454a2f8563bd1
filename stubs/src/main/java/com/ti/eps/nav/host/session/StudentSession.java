/* Stand-in for the host's student session (Navigator host, not available): a student logged in on a handheld during the class session. */
package com.ti.eps.nav.host.session;

import com.ti.eps.nav.host.model.roster.Student;
import com.ti.et.education.commproxy.INodeID;

public class StudentSession extends UserSession {
    public StudentSession(Student student, INodeID nodeID) {
        super(student, nodeID);
    }
}
