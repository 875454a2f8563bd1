/* Stand-in for the host program's DeviceOSUtils (host app framework, not available): checks a handheld's OS version against the versions this program supports. */
package com.ti.et.phoenix.app.controller.version;

import com.ti.et.fileManagement.exports.IDevice;

public final class DeviceOSUtils {

    private static final DeviceOSUtils INSTANCE = new DeviceOSUtils();

    private DeviceOSUtils() {
    }

    public static DeviceOSUtils getInstance() {
        return INSTANCE;
    }

    public boolean isSupportedDevice(IDevice device) {
        return device != null;
    }

    public boolean isDeviceOSTooLow(IDevice device) {
        return false;
    }

    public boolean isDeviceOSGreater(IDevice device) {
        return false;
    }
}
