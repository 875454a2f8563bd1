/*
 * Acts as a placeholder student item with no score. It displays nothing, cannot launch anything,
 * still allows a file import, and sorts before any other item.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.et.portfoliows.PortfolioApplication;

public class NullAssignmentStudentPortfolioItem extends AssignmentStudentPortfolioItem {

    public NullAssignmentStudentPortfolioItem(EventUser aEventUser,
            INavDataStoreService aNavDSService,
            PortfolioApplication aPortfolioApplication) {
        super(aEventUser, null, aNavDSService, aPortfolioApplication);
    }

    @Override
    public boolean canImportFile() {
        return true;
    }

    @Override
    public void launch() {
    }

    @Override
    public void launchOriginal() {
    }

    @Override
    public boolean canLaunchOriginal() {
        return false;
    }

    @Override
    public Object getDisplay() {
        return null;
    }

    @Override
    public int compareTo(Object obj) {
        int result = 0;
        // Returns -1 against any other kind of item, placing placeholders first, and 0 against
        // another placeholder.
        if (false == obj instanceof NullAssignmentStudentPortfolioItem) {
            result = -1;
        }
        return result;
    }
}
