/* Stand-in for the host program's AbstractColumnData (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.content.dataModel.analysis;

public class AbstractColumnData {
}
