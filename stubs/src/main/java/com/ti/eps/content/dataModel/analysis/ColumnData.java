/* Stand-in for the host program's ColumnData (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.content.dataModel.analysis;

public interface ColumnData {
}
