/* Stand-in for the host program's IWindowListener (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.livePresenter.gui.utilities;

public interface IWindowListener {
}
