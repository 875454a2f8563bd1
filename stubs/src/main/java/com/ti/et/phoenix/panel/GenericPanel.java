/* Stand-in for the host program's GenericPanel (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.panel;

public class GenericPanel {
}
