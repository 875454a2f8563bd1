/* Stand-in for the host's class selection (Navigator host, not available): a class is selected, no student. */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.model.roster.ClassPeriod;

public class ClassPeriodSelection extends Selection {

    public ClassPeriodSelection(ClassPeriod classPeriod) {
        super(classPeriod);
    }

    @Override
    public boolean isAbleToPaste() {
        return getClassPeriod() != null && hasPersonsOnClipboard();
    }

    @Override
    public void paste() {
        pasteInto(getClassPeriod());
    }
}
