/* Stand-in for the host program's CollapsiblePaneGadget (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.gadget;

public class CollapsiblePaneGadget {
}
