/* Stand-in for the host program's PlatformManagementFactory (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.platformManagement.implementation;

public class PlatformManagementFactory {
}
