/* Stand-in for the host program's TransferToolResourceManagement (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.transferTool.management;

public class TransferToolResourceManagement {
}
