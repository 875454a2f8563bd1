/* Stand-in for the host program's WrappingLinkLabel (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.content.view;

public class WrappingLinkLabel {
}
