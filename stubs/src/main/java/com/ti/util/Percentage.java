/* Stand-in for the host's Percentage (TI utilities, not available): a fraction (0.85) shown as a percentage ("85%"). */
package com.ti.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Percentage extends Number implements Comparable<Percentage> {

    private static final long serialVersionUID = 1L;

    private final double fraction;

    public Percentage(double fraction) {
        this.fraction = fraction;
    }

    @Override
    public double doubleValue() {
        return fraction;
    }

    @Override
    public float floatValue() {
        return (float) fraction;
    }

    @Override
    public int intValue() {
        return (int) Math.round(fraction * 100);
    }

    @Override
    public long longValue() {
        return Math.round(fraction * 100);
    }

    /** The percentage with up to one decimal and a percent sign, e.g. "85.5%". */
    @Override
    public String toString() {
        return toString(false);
    }

    /** With wholeNumber, rounded to a whole percent ("86%"); otherwise with up to one decimal ("85.5%"). */
    public String toString(boolean wholeNumber) {
        if (Double.isNaN(fraction) || Double.isInfinite(fraction)) {
            return "0%";
        }
        BigDecimal pct = BigDecimal.valueOf(fraction).movePointRight(2)
                .setScale(wholeNumber ? 0 : 1, RoundingMode.HALF_UP).stripTrailingZeros();
        if (pct.scale() < 0) {
            pct = pct.setScale(0);
        }
        return pct.toPlainString() + "%";
    }

    public int compareTo(Percentage other) {
        return Double.compare(fraction, other.fraction);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Percentage && Double.compare(fraction, ((Percentage) o).fraction) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(fraction);
    }
}
