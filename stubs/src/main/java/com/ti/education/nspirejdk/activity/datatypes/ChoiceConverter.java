/* Stand-in for the Nspire JDK's single choice converter (host plug-in API, not available): choice(n) shown as the text of choice n. */
package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

import java.util.List;

public class ChoiceConverter extends GenericActivityTypeConverter {

    /** @return the text of the choice with the given 1-based number, or its letter when the model has no choices */
    static String choiceText(IActivityModel model, int number) {
        List<String> choices = model == null ? null : model.getChoices();
        if (choices != null && number >= 1 && number <= choices.size() && choices.get(number - 1) != null) {
            return choices.get(number - 1);
        }
        if (number >= 1 && number <= 26) {
            return String.valueOf((char) ('A' + number - 1));
        }
        return String.valueOf(number);
    }

    public String contributionToNspireRichText(IActivityModel model, String contribution)
            throws InvalidContributionException {
        String argument = getArgument(contribution);
        if (argument.length() == 0 || "_".equals(argument)) {
            return "";
        }
        try {
            return choiceText(model, Integer.parseInt(argument));
        } catch (NumberFormatException e) {
            throw new InvalidContributionException("Not a choice: " + contribution);
        }
    }

    public String contributionToEvaluableText(IActivityModel model, String contribution)
            throws InvalidContributionException {
        return getArgument(contribution);
    }
}
