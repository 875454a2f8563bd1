/* Stand-in for the handheld network's node id (Navigator host, not available): identifies one handheld of the stand-in network. */
package com.ti.et.education.commproxy;

public interface INodeID {

    String getIDDisplayString();
}
