/* Stand-in for the host program's Percentage (the maker's code, not available): only the members that this tree calls. */
package com.ti.util;

public class Percentage {
}
