/* Stand-in for the host program's TIMathException (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.nspirejdk.math;

public class TIMathException {
}
