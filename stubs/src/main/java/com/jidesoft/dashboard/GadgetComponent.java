/* Stand-in for the host program's GadgetComponent (the maker's code, not available): only the members that this tree calls. */
package com.jidesoft.dashboard;

public class GadgetComponent {
}
