/* Stand-in for the host program's DeviceFileSelection (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host;

public class DeviceFileSelection {
}
