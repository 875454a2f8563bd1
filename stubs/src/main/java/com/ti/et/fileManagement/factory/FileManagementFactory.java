/* Stand-in for the host program's FileManagementFactory (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.fileManagement.factory;

public class FileManagementFactory {
}
