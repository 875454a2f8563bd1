/* Stand-in for the host program's SpacerEvent (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.utils.spacer;

public class SpacerEvent {
}
