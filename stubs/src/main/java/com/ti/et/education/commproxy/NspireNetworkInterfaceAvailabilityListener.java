/* Stand-in for the listener told when the handheld network is available (Navigator host, not available). */
package com.ti.et.education.commproxy;

public interface NspireNetworkInterfaceAvailabilityListener {

    void nspireNetworkInterfaceAvailable(ICommProxy commproxy);

    void nspireNetworkInterfaceInitException(String message, Throwable cause);
}
