/* Stand-in for the handheld network's id of an unsupported device (Navigator host, not available). */
package com.ti.et.education.commproxy;

public interface IUnsupportedNodeID {

    String getIDDisplayString();
}
