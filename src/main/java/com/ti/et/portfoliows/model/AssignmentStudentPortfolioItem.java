/*
 * Models one student's cell for an assignment. It holds the student's EventUser, the score and an
 * icon. It shows either the rounded score or a file icon, and it can open the student's portfolio
 * file or the originally submitted resource. Score changes made through setScore(score, reason)
 * are pushed to listeners held in an AssignmentScoreChangedIterator. compareTo orders items by
 * score first, then by whether a file was submitted.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.portfolio.PortfolioFolderNotFoundException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.AssignmentScoreChangedEvent;
import com.ti.et.portfoliows.controller.AssignmentScoreChangedIterator;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

public class AssignmentStudentPortfolioItem extends AssignmentSummaryPortfolioItem {

    private static final Logger LOG =
            Logger.getLogger(AssignmentStudentPortfolioItem.class.getName());
    protected Icon icon;
    protected EventUser eventUser = null;
    protected PortfolioApplication mApp;
    /**
     * Holds the score-change listeners for this item; clearItem empties it.
     */
    private final AssignmentScoreChangedIterator mAssignmentScoreChangedIterator =
            new AssignmentScoreChangedIterator();

    public AssignmentStudentPortfolioItem(EventUser aEventUser, BigDecimal aScore,
            INavDataStoreService aNavDSService,
            PortfolioApplication aPortfolioApplication) {
        // aEventUser must not be null, because its event-user ID becomes the item id returned by
        // getEventID.
        super(aEventUser.getEventUserID(), aScore, aNavDSService, aPortfolioApplication);
        mApp = aPortfolioApplication;
        icon = mApp.getResourceManager().getImageIcon("assignmentStudentPortfolioItem.smallIcon");
        eventUser = aEventUser;
    }

    public void clearItem() {
        mAssignmentScoreChangedIterator.clear();
    }

    @Override
    public void launch() {
        if (null != eventUser) {
            File file = getFileFromEventUser();
            if (null != file) {
                openFile(file);
            }
        }
    }

    /**
     * Resolves the queue history element from the event user's class event, then asks it for this
     * user's portfolio file. Returns null if no element is found or an error occurs. A missing
     * portfolio folder is reported to the user through ErrorUtils; other errors are only logged.
     */
    protected File getFileFromEventUser() {
        File fileFromEventUser = null;
        try {
            ClassQueueHistoryElement eventElem =
                    ClassQueueHistoryElement.fromClassEventID(eventUser.getClassEventID(),
                            navDSService);
            fileFromEventUser =
                    eventElem == null ? null : eventElem.getPortfolioFile(eventUser);
        } catch (PortfolioFolderNotFoundException pfnf) {
            ErrorUtils.showError("error.cantAccessDir", pfnf.getPath(), pfnf);
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Unable to launch student file", ex);
        }
        return fileFromEventUser;
    }

    @Override
    public boolean canLaunchOriginal() {
        boolean result = true;
        // Reads eventUser without a null check, unlike launch, so eventUser must be set before
        // this is called.
        if (null == eventUser.getSubmittedResourceID()) {
            result = false;
        }
        return result;
    }

    @Override
    public void launchOriginal() {
        launchOriginal(false);
    }

    @Override
    public void launchOriginal(boolean readOnlyFile) {
        try {
            if (null != eventUser) {
                // Uses the static helper, so the temp file is named after the student, as
                // "Last_First_resourceName".
                File file = extractResourceToTempFile(eventUser);
                if (file != null) {
                    PortfolioGuiUtils.openFileFromPortfolioWS(file, readOnlyFile);
                }
            }
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage());
        }
    }

    protected Icon getIcon() {
        return icon;
    }

    /**
     * With no event user the result is null. With no submission it is blank or the rounded score;
     * with a submission it is the icon while unscored and the rounded score once scored. For
     * example, a submitted item with score 7.6 shows 8.
     */
    @Override
    public Object getDisplay() {
        Object display = null;
        if (null != eventUser) {
            if (null == eventUser.getSubmittedResourceID()) {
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
        }
        return display;
    }

    /**
     * The edit value is blank when unscored, otherwise the score to three decimals.
     */
    public Object getEdit() {
        Object edit = null;
        if (null == score) {
            edit = "";
        } else {
            edit = adjustScoreForEdit(score);
        }
        return edit;
    }

    /**
     * Unscored items sort before scored ones, and scored items compare numerically. Among unscored
     * items, those without a submission come first, so if this item is submitted and the other is
     * not, the result is 1. Other types fall back to the summary comparison.
     */
    @Override
    public int compareTo(Object obj) {
        // Sort based on score first then based on existence of file.
        int result = 0;
        if (obj instanceof AssignmentStudentPortfolioItem aspi) {
            if (null == score) {
                if (null == aspi.score) {
                    if (null == eventUser.getSubmittedResourceID()) {
                        if (null != aspi.eventUser.getSubmittedResourceID()) {
                            result = -1;
                        }
                    } else {
                        if (null == aspi.eventUser.getSubmittedResourceID()) {
                            result = 1;
                        }
                    }
                } else {
                    result = -1;
                }
            } else {
                if (null == aspi.score) {
                    result = 1;
                } else {
                    result = score.compareTo(aspi.score);
                }
            }
        } else {
            result = super.compareTo(obj);
        }
        return result;
    }

    public void setEventUser(EventUser newEventUser) {
        eventUser = newEventUser;
    }

    public EventUser getEventUser() {
        return eventUser;
    }

    @Override
    public boolean canImportFile() {
        return true;
    }

    @Override
    public boolean canRemove() {
        boolean result = false;
        // && binds tighter than ||, so the item is removable when it has a submitted name with an
        // ID above 0, or when it has an overridden score.
        if (eventUser.getSubmittedResourceName() != null
                && eventUser.getSubmittedResourceID().intValue() > 0 || eventUser.getOverriddenScore() != null) {
            result = true;
        }
        return result;
    }

    public void setScore(BigDecimal score, String reason) {
        // The event is built before the field is overwritten, so it carries the previous score,
        // and listeners read the new one from the item.
        AssignmentScoreChangedEvent eve =
                new AssignmentScoreChangedEvent(this, this.score, reason);
        this.score = score;
        mAssignmentScoreChangedIterator.fireAssignmentScoreChangedListener(eve);
    }

    public AssignmentScoreChangedIterator getAssignmentScoreChangedIterator() {
        return mAssignmentScoreChangedIterator;
    }
}
