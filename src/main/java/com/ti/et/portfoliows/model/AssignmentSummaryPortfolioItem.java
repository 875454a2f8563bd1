/*
 * Represents an assignment summary cell that holds only a score. It cannot be launched, removed or
 * imported into. It shows "---" when there is no score and otherwise the score rounded to a whole
 * number. Items without a score sort first.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.et.portfoliows.PortfolioApplication;

import java.math.BigDecimal;

/**
 * Portfolio item showing an assignment summary score.
 */
public class AssignmentSummaryPortfolioItem extends AbstractPortfolioItem {

    protected BigDecimal score;

    public BigDecimal getScore() {
        return score;
    }

    /**
     * Package-private. The event-type label set here is overwritten by the student subclasses.
     */
    AssignmentSummaryPortfolioItem(int aEventID, BigDecimal aScore,
            INavDataStoreService aNavDSService,
            PortfolioApplication aPortfolioApplication) {
        super(aNavDSService);
        id = aEventID;
        score = aScore;
        eventType = aPortfolioApplication.getResourceManager()
                .lookupMessage("studentPortfolioView.tablePortfolio.collectEventColumn.name");
    }

    public void setScore(BigDecimal aScore) {
        score = aScore;
    }

    @Override
    public boolean canRemove() {
        return false;
    }

    @Override
    public boolean canLaunchOriginal() {
        return false;
    }

    @Override
    public void launchOriginal() {
    }

    @Override
    public void launchOriginal(boolean readOnly) {
    }

    @Override
    public boolean canImportFile() {
        return false;
    }

    @Override
    public void launch() {
    }

    @Override
    public Object getDisplay() {
        Object display = null;
        if (null == score) {
            display = "---";
        } else {
            display = adjustScoreForDisplay(score);
        }
        return display;
    }

    @Override
    public String toString() {
        String display = null;
        // Mirrors getDisplay as a String, so a score of 4.5 prints "5".
        if (null == score) {
            display = "---";
        } else {
            display = adjustScoreForDisplay(score).toString();
        }
        return display;
    }

    @Override
    public int compareTo(Object obj) {
        int result = 0;
        // A missing score sorts before any score, so null against 5 gives -1. Two missing scores
        // are equal, and objects that are not summary items also compare as 0.
        if (obj instanceof AssignmentSummaryPortfolioItem aspi) {
            if (score == null && aspi.score == null) {
                result = 0;
            } else if (score == null) {
                result = -1;
            } else if (aspi.score == null) {
                result = 1;
            } else {
                result = score.compareTo(((AssignmentSummaryPortfolioItem) obj).score);
            }
        }
        return result;
    }
}
