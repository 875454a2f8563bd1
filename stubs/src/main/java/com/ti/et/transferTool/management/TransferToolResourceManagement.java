/* Stand-in for the Transfer Tool's strings (the maker's code, not available): the resource manager of the "transfertoolstrings" bundle. */
package com.ti.et.transferTool.management;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

public final class TransferToolResourceManagement {

    /** Bundle (src/main/resources/transfertoolstrings.properties) and icon folder of the Transfer Tool. */
    public static final String BUNDLE = "transfertoolstrings";
    public static final String ICONS = "/transfertoolicons/";

    private TransferToolResourceManagement() {
    }

    public static IResourceManagement getResourceManager() {
        return ResourceManagementFactory.getResourceManagement(BUNDLE, ICONS);
    }
}
