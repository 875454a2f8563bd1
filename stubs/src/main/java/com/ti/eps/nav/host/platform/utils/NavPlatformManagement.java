/* Stand-in for the host program's NavPlatformManagement (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host.platform.utils;

public class NavPlatformManagement {
}
