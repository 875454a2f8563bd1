/* Stand-in for the host program's SortListener (the maker's code, not available): only the members that this tree calls. */
package com.jidesoft.grid;

public interface SortListener {
}
