/* Stand-in for the host program's TabDocComponent (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.document.view.tabbedViewer;

public class TabDocComponent {
}
