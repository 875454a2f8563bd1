/* Stand-in for the host program's DockableFrameEvent (the maker's code, not available): only the members that this tree calls. */
package com.jidesoft.docking.event;

public class DockableFrameEvent {
}
