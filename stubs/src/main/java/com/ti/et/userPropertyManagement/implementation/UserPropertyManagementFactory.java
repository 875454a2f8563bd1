/* Stand-in for the host program's UserPropertyManagementFactory (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.userPropertyManagement.implementation;

public class UserPropertyManagementFactory {
}
