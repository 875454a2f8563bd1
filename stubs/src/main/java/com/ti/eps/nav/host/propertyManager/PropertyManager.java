/* Stand-in for the host program's PropertyManager (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host.propertyManager;

public class PropertyManager {
}
