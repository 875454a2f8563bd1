/* Stand-in for the host's Manage Handhelds utilities (Navigator host, not available): Press-to-Test checks on the
 * stand-in handheld network. */
package com.ti.et.app.managehh.utils;

import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

public class ManageHHUtils {

    /** Press-to-Test id of a handheld put in Press-to-Test by hand (not by the teacher software). */
    public static final int MANUAL_PTT_ID = -1;

    private ManageHHUtils() {
    }

    /** Whether the handheld is in a Press-to-Test session started by hand. */
    public static boolean isManualPTTOrNotRecent(INodeID nodeID) {
        INodeInfo info = NavNetCommProxy.getInstance().getNodeInfoCached(nodeID);
        return info != null && info.getPTTID() == MANUAL_PTT_ID;
    }

    /** Whether a handheld with this Press-to-Test id should be flagged: it is in Press-to-Test mode. */
    public static boolean shouldWarnHH(int pttID) {
        return pttID != 0;
    }
}
