/* Stand-in for Live Presenter's participant picker type (the maker's code, not available): a marker that the class workspace's picker panel implements. */
package com.ti.et.livePresenter.gui.dialogs;

public interface IParticipantPickerPanel {
}
