/* Stand-in for the handheld network's connection listener (Navigator host, not available). */
package com.ti.et.education.commproxy;

public interface INodeConnectionListener {

    void nodeConnected(INodeID nodeID);

    void nodeDisconnected(INodeID nodeID);

    void unsupportedNodeConnected(IUnsupportedNodeID unodeID);

    void unsupportedNodeDisconnected(IUnsupportedNodeID unodeID);
}
