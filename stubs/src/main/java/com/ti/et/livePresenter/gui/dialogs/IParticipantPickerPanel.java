/* Stand-in for the host program's IParticipantPickerPanel (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.livePresenter.gui.dialogs;

public interface IParticipantPickerPanel {
}
