/* Stand-in for the host program's PXConnectExternalAPI (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.pxconnect.ext;

public class PXConnectExternalAPI {
}
