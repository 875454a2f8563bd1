/*
 * Quick-poll placeholder that behaves like its parent except that it refuses file imports.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.et.portfoliows.PortfolioApplication;

public class NullQuickPollAssignmentStudentPortfolioItem extends
        NullAssignmentStudentPortfolioItem {

    public NullQuickPollAssignmentStudentPortfolioItem(EventUser aEventUser,
            INavDataStoreService aNavDSService,
            PortfolioApplication aPortfolioApplication) {
        super(aEventUser, aNavDSService, aPortfolioApplication);
    }

    @Override
    public boolean canImportFile() {
        return false;
    }
}
