/* Stand-in for the Nspire JDK's general contribution converter (host plug-in API, not available): kind(value) contributions such as text("a"), expression(2x), point(1,2). */
package com.ti.education.nspirejdk.activity.datatypes;

import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.model.IActivityModel;

public class GenericActivityTypeConverter implements IActivityTypeConverter {

    /** @return the kind of a contribution (the name before the parenthesis), or null if it has none */
    public static String getKind(String contribution) {
        if (contribution == null) {
            return null;
        }
        String c = contribution.trim();
        int open = c.indexOf('(');
        if (open <= 0 || !c.endsWith(")") || !c.substring(0, open).matches("[A-Za-z_][A-Za-z0-9_]*")) {
            return null;
        }
        return c.substring(0, open);
    }

    /** @return what is between the outer parentheses of kind(value) */
    protected static String getArgument(String contribution) throws InvalidContributionException {
        if (getKind(contribution) == null) {
            throw new InvalidContributionException("Not a contribution: " + contribution);
        }
        String c = contribution.trim();
        return c.substring(c.indexOf('(') + 1, c.length() - 1).trim();
    }

    /** @return the text without the quotes around it */
    protected static String unquote(String text) {
        String t = text.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
            t = t.substring(1, t.length() - 1).replace("\\\"", "\"");
        }
        return t;
    }

    /** @return the value written as a math box: the value itself, or {} when it is empty */
    public static String formatIntoMathBox(String value) {
        if (value == null || value.trim().length() == 0) {
            return "{}";
        }
        return value.trim();
    }

    public String getSimplifiedContribution(String contribution) {
        return contribution == null ? null : contribution.trim();
    }

    public String contributionToNspireRichText(IActivityModel model, String contribution)
            throws InvalidContributionException {
        String kind = getKind(contribution);
        if (kind == null) {
            return contribution == null ? "" : contribution.trim();
        }
        String argument = getArgument(contribution);
        if ("point".equals(kind)) {
            return "(" + argument + ")";
        }
        if ("list".equals(kind) || "column".equals(kind)) {
            return argument.startsWith("{") ? argument : "{" + argument + "}";
        }
        return unquote(argument);
    }

    public String contributionToEvaluableText(IActivityModel model, String contribution)
            throws InvalidContributionException {
        String argument = unquote(getArgument(contribution));
        return argument.replace('\u2212', '-');
    }
}
