/* Stand-in for the handheld network's node information (Navigator host, not available). */
package com.ti.et.education.commproxy;

public interface INodeInfo {

    /** Press-to-Test id of the handheld: 0 when it is not in Press-to-Test mode. */
    int getPTTID();
}
