/* Stand-in for the host program's GenericDockablePanel (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.panel;

public class GenericDockablePanel {
}
