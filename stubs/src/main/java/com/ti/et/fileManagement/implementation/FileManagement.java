/* Stand-in for the host's file management (the maker's code, not available): document files on this machine and device handles of the class network's handhelds. */
package com.ti.et.fileManagement.implementation;

import com.ti.et.education.commproxy.INodeID;
import com.ti.et.fileManagement.exports.IDevice;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileManagement {

    private final Map<INodeID, IDevice> devices = new HashMap<INodeID, IDevice>();

    /** The device handle of a node (one per node), or null for no node. */
    public synchronized IDevice getIDevice(INodeID nodeID) {
        if (nodeID == null) {
            return null;
        }
        IDevice device = devices.get(nodeID);
        if (device == null) {
            device = new NodeDevice(nodeID);
            devices.put(nodeID, device);
        }
        return device;
    }

    /** The handle of the handheld at a node. */
    private static final class NodeDevice implements IDevice {
        private final INodeID nodeID;

        NodeDevice(INodeID nodeID) {
            this.nodeID = nodeID;
        }

        @Override
        public String toString() {
            return "Device " + nodeID;
        }
    }

    /** True for an existing TI-Nspire document (.tns) file. */
    public boolean isNSpireDocumentFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.getName().toLowerCase().endsWith(".tns");
    }
}
