/* Stand-in for the handheld network's communication proxy (Navigator host, not available): the calls the workspaces make on it. */
package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

public interface ICommProxy {

    INodeID[] getConnectedNodes();

    INodeInfo getNodeInfoCached(INodeID nodeID);

    void addNodeConnectionListener(INodeConnectionListener listener);

    void removeNodeConnectionListener(INodeConnectionListener listener);

    void addReponseChangeListener(IResponseChangeListener listener);

    void removeReponseChangeListener(IResponseChangeListener listener);

    void sendFileToNode(INodeID nodeID, String localFilePath, String pathOnDevice)
            throws NodeCommException, NodeNotResponsiveException;

    void releaseConnection(INodeID nodeID) throws NodeCommException, NodeNotResponsiveException;

    void startQuickPoll(INodeID nodeID, boolean allowResubmit, boolean allowDeviceAccess, int timestamp)
            throws NodeCommException, NodeNotResponsiveException;

    void stopQuickPoll(INodeID nodeID) throws NodeCommException, NodeNotResponsiveException;

    void startMonitoring(INodeID nodeID) throws NodeCommException, NodeNotResponsiveException;

    void stopMonitoring(INodeID nodeID) throws NodeCommException, NodeNotResponsiveException;

    ICommproxyNodeScreen getScreen(INodeID nodeID, boolean update) throws NodeCommException, NodeNotResponsiveException;
}
