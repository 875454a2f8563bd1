/* Stand-in for Live Presenter's window listener (the maker's code, not available): told when the presentation window closes. */
package com.ti.et.livePresenter.gui.utilities;

import java.awt.event.WindowEvent;

public interface IWindowListener {

    void windowClosing(WindowEvent evt);
}
