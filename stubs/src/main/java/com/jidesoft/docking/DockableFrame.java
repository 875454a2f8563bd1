/* Stand-in for the host program's DockableFrame (the maker's code, not available): only the members that this tree calls. */
package com.jidesoft.docking;

public class DockableFrame {
}
