/*
 * Moves students from the currently selected class period to a target class period chosen by ID.
 * The target ID arrives as the event's action command and is resolved by a linear search over all
 * roster class periods. The icon comes from the nav GUI rather than the workspace resource
 * manager.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.List;

public class CopyStudentToAction extends ClassBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    public CopyStudentToAction(IResourceManagement resUtil, String key) {
        super(resUtil, key);
        this.putValue(SMALL_ICON, NavCompLocator.getInstance().getGui()
                .createImageIcon("copyTo16.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The action command must carry the target class ID; an unmatched ID makes
        // getClassPeriodByID return null, which is passed on as the target.
        NavOneHomeFactory
                .getInstance()
                .getNavActionsFacade()
                .moveStudentTo(
                        NavCompLocator.getInstance().getAppSelectionManager()
                                .getSelectedClassPeriod(),
                        getClassPeriodByID(e.getActionCommand()), false);
    }

    /**
     * @param classID the ID of the class period to find
     * @return the matching class period, or null if none matches
     */
    private ClassPeriod getClassPeriodByID(String classID) {
        // Linear scan of every roster class period that returns the first ID equal to classID, or
        // null when none matches or the roster is empty.
        List<ClassPeriod> classPeriods =
            NavCompLocator.getInstance().getHostModelManager().getRoster()
                        .getAllClassPeriods();
        for (ClassPeriod classPeriod : classPeriods) {
            if (classPeriod.getID().equals(classID)) {
                return classPeriod;
            }
        }
        return null;
    }

}
