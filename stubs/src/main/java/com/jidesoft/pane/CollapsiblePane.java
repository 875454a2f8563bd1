/* Stand-in for the host program's CollapsiblePane (the maker's code, not available): only the members that this tree calls. */
package com.jidesoft.pane;

public class CollapsiblePane {
}
