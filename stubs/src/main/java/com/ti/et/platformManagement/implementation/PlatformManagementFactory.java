/* Stand-in for the host's platform service factory (the maker's code, not available): the operating system of this machine. */
package com.ti.et.platformManagement.implementation;

import com.ti.et.phoenix.utils.PlatformManagement;

public final class PlatformManagementFactory {

    private PlatformManagementFactory() {
    }

    public static boolean isMac() {
        return PlatformManagement.isMac();
    }
}
