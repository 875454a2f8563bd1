/* Stand-in for the host program's ResourceManagementFactory (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.resourceManagement.factory;

public class ResourceManagementFactory {
}
