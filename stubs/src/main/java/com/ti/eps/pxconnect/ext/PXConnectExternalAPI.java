/* Stand-in for the host's "My Files" connection API (Navigator host, not available): the stand-in host has no
 * My Files browser, so a refresh has nothing to redraw. */
package com.ti.eps.pxconnect.ext;

public class PXConnectExternalAPI {

    private static final PXConnectExternalAPI INSTANCE = new PXConnectExternalAPI();

    public static PXConnectExternalAPI getInstance() {
        return INSTANCE;
    }

    /** Refreshes the host's file browser (none in the stand-in host). */
    public void refresh() {
    }
}
