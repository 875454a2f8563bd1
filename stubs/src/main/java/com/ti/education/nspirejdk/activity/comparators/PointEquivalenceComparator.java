/* Stand-in for the Nspire JDK's point comparator (host plug-in API, not available): two points are equal when both coordinates are equal within a tolerance. */
package com.ti.education.nspirejdk.activity.comparators;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.math.IMathEngine;

public class PointEquivalenceComparator {

    private static final double TOLERANCE = 1e-6;

    public PointEquivalenceComparator() {
    }

    public int compare(IContribution first, IContribution second) {
        return compare(first == null ? null : first.getValue(), second == null ? null : second.getValue());
    }

    /** @return 0 when both texts are the same point, another value otherwise */
    public int compare(String first, String second) {
        if (first == null || second == null) {
            return first == second ? 0 : (first == null ? -1 : 1);
        }
        double[] p = toPoint(first);
        double[] q = toPoint(second);
        if (p != null && q != null) {
            if (Math.abs(p[0] - q[0]) <= TOLERANCE && Math.abs(p[1] - q[1]) <= TOLERANCE) {
                return 0;
            }
            return p[0] != q[0] ? Double.compare(p[0], q[0]) : Double.compare(p[1], q[1]);
        }
        String a = GeneralComparator.normalize(first);
        String b = GeneralComparator.normalize(second);
        return a.compareTo(b);
    }

    private static double[] toPoint(String text) {
        String t = text.trim().replace('\u2212', '-');
        if (t.startsWith("point(")) {
            t = t.substring("point".length());
        }
        t = t.replace("(", "").replace(")", "").replace("\"", "");
        String[] parts = t.split(",");
        if (parts.length != 2) {
            return null;
        }
        Double x = toNumber(parts[0]);
        Double y = toNumber(parts[1]);
        return (x == null || y == null) ? null : new double[] { x, y };
    }

    private static Double toNumber(String text) {
        String t = text.trim();
        try {
            return Double.valueOf(t);
        } catch (NumberFormatException e) {
            IMathEngine engine = NspireJDK.getMathEngine();
            if (engine != null && t.length() > 0) {
                try {
                    return Double.valueOf(engine.eval(t, null));
                } catch (Exception ex) {
                    return null;
                }
            }
            return null;
        }
    }
}
