/* Stand-in for the Nspire JDK's contribution converter (host plug-in API, not available): turns a contribution such as choice(2) or expression(2x) into display or evaluable text. */
package com.ti.education.nspirejdk.activity;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

public interface IActivityTypeConverter {

    /** Thrown when a contribution string does not have the form kind(value). */
    class InvalidContributionException extends Exception {

        private static final long serialVersionUID = 1L;

        public InvalidContributionException(String message) {
            super(message);
        }
    }

    /** @return the contribution in its normal form */
    String getSimplifiedContribution(String contribution);

    /** @return the text shown for the contribution (the choice text for a choice, the value for the others) */
    String contributionToNspireRichText(IActivityModel model, String contribution) throws InvalidContributionException;

    /** @return the value of the contribution as text that the math engine can evaluate */
    String contributionToEvaluableText(IActivityModel model, String contribution) throws InvalidContributionException;
}
