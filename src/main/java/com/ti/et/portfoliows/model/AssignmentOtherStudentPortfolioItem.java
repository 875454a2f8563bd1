/*
 * Represents a student's result on an "other" collect event. It differs from its parent only in
 * its icon and event-type label, and it opens the student's file read-only. It never allows a file
 * import.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;

import java.io.File;
import java.math.BigDecimal;

public class AssignmentOtherStudentPortfolioItem extends AssignmentStudentPortfolioItem {

    public AssignmentOtherStudentPortfolioItem(EventUser aEventUser, BigDecimal aScore,
            INavDataStoreService aNavDSService,
            PortfolioApplication aPortfolioApplication) {
        super(aEventUser, aScore, aNavDSService, aPortfolioApplication);
        // These assignments overwrite the icon and event type set by the superclass constructors,
        // so they must come after the super call.
        icon = mApp.getResourceManager().getImageIcon("assignmentOtherStudentPortfolioItem.smallIcon");
        eventType = mApp.getResourceManager().lookupMessage("studentPortfolioView.tablePortfolio.collectOtherEventColumn.name");
    }

    @Override
    public void launch() {
        if (null != eventUser) {
            File file = getFileFromEventUser();
            if (null != file) {
                // Passes true for read-only, whereas the inherited launch goes through openFile,
                // which opens the file writable.
                PortfolioGuiUtils.openFileFromPortfolioWS(file, true);
            }
        }
    }

    @Override
    public boolean canImportFile() {
        return false;
    }

    @Override
    public Object getEdit() {
        Object edit = null;
        if (null == score) {
            edit = "";
        } else {
            edit = adjustScoreForEdit(score);
        }
        return edit;
    }

    @Override
    public Object getDisplay() {
        // Returns null when there is no event user. With no submission it shows blank or the
        // rounded score. With a submission but no score it shows the icon, and otherwise the
        // rounded score.
        Object display = null;
        if (null == eventUser) {
            // nothing...
        } else if (null == eventUser.getSubmittedResourceID()) {
            if (null == score) {
                display = "";
            } else {
                display = adjustScoreForDisplay(score);
            }
        } else {
            if (null == score) {
                display = getIcon();
            } else {
                display = adjustScoreForDisplay(score);
            }
        }
        return display;
    }
}
