/* Stand-in for the host program's FileCopy (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.util;

public class FileCopy {
}
