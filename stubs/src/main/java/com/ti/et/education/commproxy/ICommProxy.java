/* Stand-in for the host program's ICommProxy (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.education.commproxy;

public class ICommProxy {
}
