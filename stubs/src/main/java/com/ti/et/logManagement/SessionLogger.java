/* Stand-in for the host program's SessionLogger (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.logManagement;

public class SessionLogger {
}
