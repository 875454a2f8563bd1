/* Stand-in for the host program's IDevice (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.fileManagement.exports;

public class IDevice {
}
