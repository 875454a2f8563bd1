/* Stand-in for the Nspire JDK's math engine (host plug-in API, not available): evaluates an expression to its value as text. */
package com.ti.education.nspirejdk.math;

import com.ti.et.phoenix.settings.Settings;

public interface IMathEngine {

    /** @return the value of the expression: a number, or true/false for a comparison */
    String eval(String expression, Settings settings) throws TIMathException;
}
