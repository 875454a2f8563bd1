/* Stand-in for the host program's PageSorterPanel (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.pagesorter.view;

public class PageSorterPanel {
}
