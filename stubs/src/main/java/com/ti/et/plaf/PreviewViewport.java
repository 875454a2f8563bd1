/* Stand-in for the host program's PreviewViewport (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.plaf;

public class PreviewViewport {
}
