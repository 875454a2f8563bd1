/* Stand-in for the host program's SendTableEvent (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.nspirejdk;

public class SendTableEvent {
}
