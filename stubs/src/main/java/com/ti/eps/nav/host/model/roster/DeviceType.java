/* Stand-in for the host's handheld device types (Navigator host, not available): the label of a class's device type. */
package com.ti.eps.nav.host.model.roster;

public final class DeviceType {
    public static final int TI_NSPIRE = 4;

    private DeviceType() {
    }

    public static String getLabel(int deviceType) {
        return deviceType == TI_NSPIRE ? "TI-Nspire" : "Device " + deviceType;
    }
}
