/* Stand-in for the host program's ClassPicker (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.app.nav.view;

public interface ClassPicker {
}
