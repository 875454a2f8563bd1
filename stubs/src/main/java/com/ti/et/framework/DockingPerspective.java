/* Stand-in for the host program's DockingPerspective (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.framework;

public class DockingPerspective {
}
