/* Stand-in for the host's roster teacher (Navigator host, not available): the one teacher, an account once a user name is set. */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.integration.NavCompLocator;

public class Teacher extends Person {
    private static final long serialVersionUID = 1L;

    Teacher() {
        super(null, null);
        setType(2);
    }

    /** True once the teacher has a user name. */
    public boolean isInRoster() {
        return getUserInfo() != null;
    }

    /** True when the teacher is shown with the class (a preference kept by the property manager). */
    public boolean isInClassView() {
        return isInRoster() && NavCompLocator.getInstance().getPropertyManager().isTeacherInClassView();
    }

    public void setIsInClassView(boolean inClassView) {
        NavCompLocator.getInstance().getPropertyManager().setTeacherInClassView(inClassView);
    }

    @Override
    public String getNickName() {
        return getUserInfo() == null ? "" : getUserInfo().getUserName();
    }

    @Override
    public String getFirstName() {
        return getNickName();
    }

    @Override
    public String getLastName() {
        return "";
    }
}
