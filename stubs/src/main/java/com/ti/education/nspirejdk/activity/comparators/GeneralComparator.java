/* Stand-in for the Nspire JDK's answer comparator (host plug-in API, not available): two answers are equal when their text is equal ignoring case and spaces, or when they evaluate to the same values. */
package com.ti.education.nspirejdk.activity.comparators;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.datatypes.GenericActivityTypeConverter;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.math.IMathEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneralComparator {

    private static final Pattern IDENTIFIER = Pattern.compile("(?<![A-Za-z_])[A-Za-z_][A-Za-z0-9_]*");
    private static final Set<String> RESERVED = new TreeSet<String>(java.util.Arrays.asList(
            "abs", "sqrt", "ln", "log", "exp", "sin", "cos", "tan", "pi", "e"));
    private static final double[] SAMPLES = { 0.37, 1.53, -2.11, 2.9, -0.61 };
    private static final double EPSILON = 1e-9;

    private final IActivityModel model;
    private final IActivityTypeConverter converter;
    private String iVar = "x";
    private String dVar = "y";

    public GeneralComparator(IActivityModel model, IActivityTypeConverter converter) {
        this.model = model;
        this.converter = converter;
    }

    public void setIVar(String iVar) {
        this.iVar = iVar;
    }

    public void setDVar(String dVar) {
        this.dVar = dVar;
    }

    /** @return 0 when the two answers are equivalent, another value otherwise */
    public int compareStrings(String first, String second) {
        if (first == null || second == null) {
            return first == second ? 0 : (first == null ? -1 : 1);
        }
        String a = normalize(toEvaluable(first));
        String b = normalize(toEvaluable(second));
        if (a.equals(b)) {
            return 0;
        }
        if (isEquivalent(a, b)) {
            return 0;
        }
        int result = a.compareTo(b);
        return result == 0 ? 1 : result;
    }

    private String toEvaluable(String text) {
        if (converter != null && GenericActivityTypeConverter.getKind(text) != null) {
            try {
                return converter.contributionToEvaluableText(model, text);
            } catch (IActivityTypeConverter.InvalidContributionException e) {
                return text;
            }
        }
        return text;
    }

    static String normalize(String text) {
        return text.replace('\u2212', '-').replaceAll("\\s+", "").toLowerCase();
    }

    private boolean isEquivalent(String a, String b) {
        IMathEngine engine = NspireJDK.getMathEngine();
        if (engine == null) {
            return false;
        }
        boolean equations = isEquation(a) && isEquation(b);
        if (!equations && (isEquation(a) || isEquation(b))) {
            return false;
        }
        String f = equations ? asDifference(a) : a;
        String g = equations ? asDifference(b) : b;
        List<String> variables = variables(f + " " + g);
        Double ratio = null;
        int points = variables.isEmpty() ? 1 : SAMPLES.length;
        for (int i = 0; i < points; i++) {
            Double fv = evaluate(engine, f, variables, i);
            Double gv = evaluate(engine, g, variables, i);
            if (fv == null || gv == null) {
                return false;
            }
            if (!equations) {
                if (Math.abs(fv - gv) > EPSILON * Math.max(1.0, Math.abs(fv))) {
                    return false;
                }
            } else if (Math.abs(gv) < EPSILON || Math.abs(fv) < EPSILON) {
                if (Math.abs(gv) >= EPSILON || Math.abs(fv) >= EPSILON) {
                    return false;
                }
            } else {
                double r = fv / gv;
                if (ratio == null) {
                    ratio = r;
                } else if (Math.abs(r - ratio) > EPSILON * Math.max(1.0, Math.abs(ratio))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isEquation(String text) {
        return text.replace("<=", "").replace(">=", "").indexOf('=') > 0;
    }

    private static String asDifference(String equation) {
        int eq = equation.indexOf('=');
        return "(" + equation.substring(0, eq) + ")-(" + equation.substring(eq + 1) + ")";
    }

    private List<String> variables(String text) {
        Set<String> names = new TreeSet<String>();
        Matcher m = IDENTIFIER.matcher(text);
        while (m.find()) {
            String name = m.group();
            boolean call = m.end() < text.length() && text.charAt(m.end()) == '(';
            if (!(call && RESERVED.contains(name))) {
                names.add(name);
            }
        }
        names.remove("pi");
        names.remove("e");
        List<String> ordered = new ArrayList<String>();
        if (names.remove(iVar)) {
            ordered.add(iVar);
        }
        if (names.remove(dVar)) {
            ordered.add(dVar);
        }
        ordered.addAll(names);
        return ordered;
    }

    private static Double evaluate(IMathEngine engine, String expression, List<String> variables, int point) {
        String text = expression;
        for (int v = 0; v < variables.size(); v++) {
            double value = SAMPLES[(point + 2 * v) % SAMPLES.length] + v * 0.013;
            text = text.replaceAll("(?<![A-Za-z_])" + Pattern.quote(variables.get(v)) + "(?![A-Za-z0-9_])",
                    Matcher.quoteReplacement("(" + value + ")"));
        }
        try {
            return Double.valueOf(engine.eval(text, null));
        } catch (Exception e) {
            return null;
        }
    }
}
