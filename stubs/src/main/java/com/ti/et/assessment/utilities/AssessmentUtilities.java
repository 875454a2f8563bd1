/* Stand-in for the host's assessment utilities: splits and reads contribution strings ("name(args)") and compares answers per question type. */
package com.ti.et.assessment.utilities;

import com.ti.et.assessment.ItemModel.ItemType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AssessmentUtilities {

    private static final Pattern CONTRIBUTION = Pattern.compile("^\\s*([A-Za-z_][A-Za-z_0-9]*)\\s*\\((.*)\\)\\s*$",
            Pattern.DOTALL);

    private AssessmentUtilities() {
    }

    /** Splits "name(args);name(args)" at the ';' that are outside quotes and brackets. */
    public static String[] splitResponseIntoContributionStrings(String response) {
        List<String> parts = splitTopLevel(response == null ? "" : response, ';');
        return parts.toArray(new String[parts.size()]);
    }

    /** The name of a contribution ("choice" for choice(2)), or null when the text is not a contribution. */
    public static String getContributionName(String contribution) {
        Matcher m = CONTRIBUTION.matcher(contribution == null ? "" : contribution);
        return m.matches() ? m.group(1) : null;
    }

    /** The arguments of a contribution (what is between its brackets), or the text itself. */
    public static String getContributionArguments(String contribution) {
        if (contribution == null) {
            return "";
        }
        Matcher m = CONTRIBUTION.matcher(contribution);
        return m.matches() ? m.group(2).trim() : contribution.trim();
    }

    /** The plain text of a contribution: its arguments, unquoted (text("Paris") gives Paris). */
    public static String getPlainText(String contribution) {
        return unquote(getContributionArguments(contribution));
    }

    /** Makes a contribution of a type from a plain answer, unless it already is one. */
    public static String toContribution(ItemType type, String answer) {
        if (answer == null) {
            return null;
        }
        if (getContributionName(answer) != null) {
            return answer.trim();
        }
        String name = type.getContributionName();
        if (type == ItemType.OPEN_RESPONSE || type == ItemType.LABEL_ON_IMAGE || type == ItemType.CHEMISTRY_RESPONSE
                || type == ItemType.EQUATION_RESPONSE || type == ItemType.EXPRESSION_RESPONSE) {
            return name + "(\"" + answer.trim().replace("\"", "\\\"") + "\")";
        }
        return name + "(" + answer.trim() + ")";
    }

    /**
     * Whether two answers of a question type are equivalent: text ignoring case and spaces, numbers numerically
     * (within the tolerance, if any), points and lists element by element.
     */
    public static boolean isEquivalent(ItemType type, String answer, String expected, String tolerance) {
        String a = getPlainText(answer);
        String b = getPlainText(expected);
        switch (type) {
        case COORDINATE_RESPONSE:
        case LIST_RESPONSE:
            return sameElements(a, b, tolerance);
        case EQUATION_RESPONSE:
        case EXPRESSION_RESPONSE:
            if (a.contains("=") && b.contains("=")) {
                String[] sa = a.split("=", 2);
                String[] sb = b.split("=", 2);
                return sameValue(sa[0], sb[0], tolerance) && sameValue(sa[1], sb[1], tolerance);
            }
            return sameValue(a, b, tolerance);
        default:
            return sameValue(a, b, tolerance);
        }
    }

    private static boolean sameElements(String a, String b, String tolerance) {
        List<String> ea = splitTopLevel(stripBrackets(a), ',');
        List<String> eb = splitTopLevel(stripBrackets(b), ',');
        if (ea.size() != eb.size()) {
            return false;
        }
        for (int i = 0; i < ea.size(); i++) {
            if (!sameValue(unquote(ea.get(i)), unquote(eb.get(i)), tolerance)) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameValue(String a, String b, String tolerance) {
        Double na = toNumber(a);
        Double nb = toNumber(b);
        if (na != null && nb != null) {
            Double tol = toNumber(tolerance);
            double limit = tol == null ? 1e-9 * Math.max(1.0, Math.abs(nb)) : Math.abs(tol);
            return Math.abs(na - nb) <= limit;
        }
        return normalize(a).equals(normalize(b));
    }

    private static String normalize(String s) {
        return s.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }

    /** The number a text stands for (also a/b), or null. */
    public static Double toNumber(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim().replace('\u2212', '-').replace("\u1D07", "E").replace(" ", "");
        if (s.isEmpty()) {
            return null;
        }
        try {
            int slash = s.indexOf('/');
            if (slash > 0) {
                return Double.parseDouble(s.substring(0, slash)) / Double.parseDouble(s.substring(slash + 1));
            }
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String stripBrackets(String s) {
        String t = s.trim();
        while (t.length() >= 2 && (t.startsWith("{") && t.endsWith("}") || t.startsWith("(") && t.endsWith(")")
                || t.startsWith("[") && t.endsWith("]"))) {
            t = t.substring(1, t.length() - 1).trim();
        }
        return t;
    }

    private static String unquote(String s) {
        String t = s.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
            t = t.substring(1, t.length() - 1).replace("\\\"", "\"");
        }
        return t;
    }

    private static List<String> splitTopLevel(String text, char separator) {
        List<String> parts = new ArrayList<String>();
        int depth = 0;
        boolean quoted = false;
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' && (i == 0 || text.charAt(i - 1) != '\\')) {
                quoted = !quoted;
            } else if (!quoted && (c == '(' || c == '{' || c == '[')) {
                depth++;
            } else if (!quoted && (c == ')' || c == '}' || c == ']')) {
                depth--;
            }
            if (c == separator && depth == 0 && !quoted) {
                parts.add(current.toString().trim());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0 || !parts.isEmpty()) {
            parts.add(current.toString().trim());
        }
        return parts;
    }
}
