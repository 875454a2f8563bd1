/* Stand-in for the host program's EmptyTransferable (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.utils.miscellaneous;

public class EmptyTransferable {
}
