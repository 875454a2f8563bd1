/* Stand-in for the host's resource configurator (Navigator host, not available): the Class workspace hands its resources to the host, which draws its icons from them. */
package com.ti.eps.nav.integration;

import com.ti.et.resourceManagement.exports.IResourceManagement;

public final class ResUtilsConfigurator {
    private static IResourceManagement resourceManagement;

    private ResUtilsConfigurator() {
    }

    public static synchronized void config(IResourceManagement resources) {
        resourceManagement = resources;
    }

    /** The resources handed over by the Class workspace, null before. */
    static synchronized IResourceManagement getResourceManagement() {
        return resourceManagement;
    }
}
