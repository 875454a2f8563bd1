/* Stand-in for the host program's PerspectiveChangeListener (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.framework;

public interface PerspectiveChangeListener {
}
