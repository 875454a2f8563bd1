/*
 * Defines the shared base for portfolio table items. It holds an event id, an event-type label and
 * the data-store service, and leaves launch and remove behaviour to subclasses. Static helpers
 * copy a stored resource into a temporary file, named from the student's name or the resource
 * name. Two score helpers round a score for display or for editing.
 */
package com.ti.et.portfoliows.model;

import com.ti.education.utils.files.FileUtilsGen;
import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.Resource;
import com.ti.eps.nav.host.model.database.User;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractPortfolioItem implements PortfolioItem {

    private static final Logger LOGGER = Logger.getLogger(AbstractPortfolioItem.class.getName());
    /**
     * Stays -1 until a subclass constructor assigns the event id.
     */
    protected int id = -1;
    protected String eventType;

    protected final INavDataStoreService navDSService;

    protected AbstractPortfolioItem(INavDataStoreService aNavDSService) {
        super();
        navDSService = aNavDSService;
    }

    @Override
    abstract public boolean canLaunchOriginal();

    @Override
    abstract public boolean canRemove();

    @Override
    abstract public void launchOriginal();

    @Override
    abstract public void launchOriginal(boolean readOnly);

    protected File extractResourceToTempFile(int resourceID) {
        return extractResourceToTempFile(resourceID, null);
    }

    /**
     * Returns null unless the event user has both a submitted resource ID and a submitted resource
     * name, and a user record is found for it. The method is static, so it reaches the data store
     * through NavCompLocator instead of the navDSService field. The temp file is named last name,
     * underscore, first name, underscore, resource name, for example "Last_First_essay.tns".
     */
    public static File extractResourceToTempFile(EventUser eventUser) {
        File eventResourceFile = null;
        if (eventUser != null && eventUser.getSubmittedResourceID() != null
                && eventUser.getSubmittedResourceName() != null) {
            // Prefix the file name with userLastName_userFirstName
            User userName = null;
            try {
                userName =
                        NavCompLocator.getInstance().getNavDataStoreService()
                                .getUserByUserID(eventUser.getUserID());
            } catch (Exception e) {
                // A lookup failure is only logged, so userName stays null and the next branch logs
                // a second, more specific message.
                LOGGER.severe(e.getMessage());
            }

            if (userName == null) {
                LOGGER.severe("No user found for userID=" + eventUser.getUserID());
            } else {
                eventResourceFile =
                        extractResourceToTempFile(eventUser.getSubmittedResourceID().intValue(),
                                userName.getLastName() + "_" + userName.getFirstName() + "_"
                                        + eventUser.getSubmittedResourceName());
            }
        }
        return eventResourceFile;
    }

    /**
     * Returns null unless exactly one resource matches the ID. Any exception, including one from
     * file creation or extraction, is logged rather than thrown.
     */
    public static File extractResourceToTempFile(int resourceID, String resourceName) {
        File eventResourceFile = null;
        try {
            List resList =
                    NavCompLocator.getInstance().getNavDataStoreService()
                            .getResourceByResourceID(resourceID);

            if (resList.size() == 1) {
                Resource navRes = (Resource) resList.get(0);
                String resFileName = navRes.getName();
                if (resourceName != null) {
                    // resourceName parameter takes precedence over resource name
                    resFileName = resourceName;
                }
                String suffix = null;
                String prefix = resFileName;
                // The name is split at its last dot, so "unit.2.tns" gives prefix "unit.2" and
                // suffix ".tns".
                int pos = resFileName.lastIndexOf('.');
                if (pos == -1) {
                    String mimeType = navRes.getMimeType();
                    // With no dot in the name, the MIME type becomes the suffix only if it is
                    // non-empty and itself contains a dot; otherwise the suffix is passed as null.
                    if (mimeType != null && !mimeType.isEmpty()
                            && mimeType.lastIndexOf('.') != -1) {
                        // Use the mime type as suffix when it contains a '.'
                        suffix = mimeType;
                    }
                } else {
                    prefix = resFileName.substring(0, pos);
                    suffix = resFileName.substring(pos, resFileName.length());
                }
                eventResourceFile = FileUtilsGen.createTmpFile(prefix, suffix);
                // The file is assigned before extraction, so if extractFile throws, the created
                // file is still returned.
                navRes.extractFile(eventResourceFile);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage());
        }
        return eventResourceFile;
    }

    protected void openFile(File file) {
        PortfolioGuiUtils.openFileFromPortfolioWS(file, false);
    }

    public int getEventID() {
        return id;
    }

    public String getEventTypeString() {
        return eventType;
    }

    /**
     * Adjust score for display with Zero fractional digits.
     */
    protected BigDecimal adjustScoreForDisplay(BigDecimal bigDecScore) {
        // Half-up rounding to a whole number, for example 87.5 becomes 88 and 87.49 becomes 87.
        return bigDecScore.setScale(0, RoundingMode.HALF_UP);
    }

    // Adjust score for editing with 3 decimals of precision.
    protected BigDecimal adjustScoreForEdit(BigDecimal bigDecScore) {
        // Half-up rounding to three decimals, for example 2.34567 becomes 2.346.
        return bigDecScore.setScale(3, RoundingMode.HALF_UP);
    }
}
