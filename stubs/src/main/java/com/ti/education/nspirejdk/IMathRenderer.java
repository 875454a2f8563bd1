/* Stand-in for the host program's IMathRenderer (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.nspirejdk;

public class IMathRenderer {
}
