/*
 * Defines a tree node for one portfolio assignment. It derives the assignment type from the class
 * event's type and resource name, and stores the class event ID and an enabled flag. Its label is
 * the portfolio name, set only when StringValidator accepts it.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.portfoliows.controller.PortfolioAssignmentsTypes;
import com.ti.et.portfoliows.controller.StringValidator;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;

import javax.swing.tree.DefaultMutableTreeNode;

public class PortfolioAssignmentNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;
    // assignments
    private PortfolioAssignmentsTypes assignmentType;
    private final int assignmentId;
    private boolean enabled;

    /**
     * The default node stands for the summary column, with id -1.
     */
    public PortfolioAssignmentNode() {
        super();
        enabled = true;
        assignmentType = PortfolioAssignmentsTypes.Summary;
        assignmentId = -1;
    }

    public PortfolioAssignmentNode(ClassEvent classEvent) {
        super();
        String resourceName = classEvent.getPrimaryResourceName();
        // A "CF" event whose resource is not a valid TNS file maps to PV when the name ends in
        // "tnsp", to OT when laptops are enabled, and otherwise to its own event type. For example
        // "lesson.tnsp" gives PV.
        if (0 == classEvent.getEventType().compareTo("CF") && !PortfolioGuiUtils.isValidTNSFile(resourceName)) {
            if (resourceName.endsWith("tnsp")) {
                assignmentType = PortfolioAssignmentsTypes.PV;
            } else if (NavOneHomeFactory.getInstance().getNavDataStoreHelper().isLaptopEnabled()) {
                assignmentType = PortfolioAssignmentsTypes.OT;
            } else {
                assignmentType = PortfolioAssignmentsTypes.valueOf(classEvent.getEventType());
            }
        } else {
            // Enum valueOf throws IllegalArgumentException if the event type is not the name of a
            // PortfolioAssignmentsTypes constant.
            assignmentType = PortfolioAssignmentsTypes.valueOf(classEvent.getEventType());
        }
        assignmentId = classEvent.getClassEventID();
        enabled = true;
        setUserObject(classEvent.getPortfolioName());
    }

    public PortfolioAssignmentsTypes getAssignmentType() {
        return assignmentType;
    }

    public int getAssignmentId() {
        return assignmentId;
    }

    @Override
    public void setUserObject(Object aObject) {
        StringValidator stringValidator = new StringValidator();
        // The value is cast to String, so a non-String throws ClassCastException. A string the
        // validator rejects is ignored silently, leaving the previous user object in place.
        if (stringValidator.isValid((String) aObject)) {
            super.setUserObject(aObject);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
