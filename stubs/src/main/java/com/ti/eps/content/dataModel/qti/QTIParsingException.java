/* Stand-in for the host program's QTIParsingException (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.content.dataModel.qti;

public class QTIParsingException {
}
