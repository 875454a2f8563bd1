/* Stand-in for the host program's TIFileChooser (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.app.nav.utilities;

public class TIFileChooser {
}
