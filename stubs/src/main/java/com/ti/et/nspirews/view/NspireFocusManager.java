/* Stand-in for the host program's NspireFocusManager (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.nspirews.view;

public class NspireFocusManager {
}
