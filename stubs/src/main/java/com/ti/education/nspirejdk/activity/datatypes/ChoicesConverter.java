/* Stand-in for the Nspire JDK's multiple choice converter (host plug-in API, not available): choices({1,3}) shown as the texts of choices 1 and 3. */
package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.model.IActivityModel;

public class ChoicesConverter extends GenericActivityTypeConverter {

    public String contributionToNspireRichText(IActivityModel model, String contribution)
            throws InvalidContributionException {
        String list = contributionToEvaluableText(model, contribution);
        StringBuilder text = new StringBuilder();
        for (String item : list.split(",")) {
            String number = item.trim();
            if (number.length() == 0) {
                continue;
            }
            try {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(ChoiceConverter.choiceText(model, Integer.parseInt(number)));
            } catch (NumberFormatException e) {
                throw new InvalidContributionException("Not a list of choices: " + contribution);
            }
        }
        return text.toString();
    }

    public String contributionToEvaluableText(IActivityModel model, String contribution)
            throws InvalidContributionException {
        String argument = getArgument(contribution);
        if (argument.startsWith("{") && argument.endsWith("}")) {
            argument = argument.substring(1, argument.length() - 1);
        }
        return argument.trim();
    }
}
