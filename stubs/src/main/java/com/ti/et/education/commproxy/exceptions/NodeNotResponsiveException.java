/* Stand-in for the host program's NodeNotResponsiveException (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.education.commproxy.exceptions;

public class NodeNotResponsiveException {
}
