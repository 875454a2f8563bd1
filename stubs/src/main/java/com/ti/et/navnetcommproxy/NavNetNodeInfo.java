/* Stand-in for the Navigator network's node information (Navigator host, not available): a stand-in handheld's OS version and Press-to-Test id. */
package com.ti.et.navnetcommproxy;

import com.ti.et.education.commproxy.INodeInfo;

public class NavNetNodeInfo implements INodeInfo {

    private final SWVersionsInfo swVersionsInfo;
    private final int pttID;

    public NavNetNodeInfo(int majorVersion, int minorVersion, int pttID) {
        this.swVersionsInfo = new SWVersionsInfo(new Version(majorVersion, minorVersion));
        this.pttID = pttID;
    }

    public SWVersionsInfo getNodeSWVersionsInfo() {
        return swVersionsInfo;
    }

    public int getPTTID() {
        return pttID;
    }

    /** The software versions of a handheld. */
    public static class SWVersionsInfo {
        private final Version version;

        SWVersionsInfo(Version version) {
            this.version = version;
        }

        public Version getVersion() {
            return version;
        }
    }

    /** An OS version: major.minor. */
    public static class Version {
        private final int major;
        private final int minor;

        Version(int major, int minor) {
            this.major = major;
            this.minor = minor;
        }

        public int getMajor() {
            return major;
        }

        public int getMinor() {
            return minor;
        }

        @Override
        public String toString() {
            return major + "." + minor;
        }
    }
}
