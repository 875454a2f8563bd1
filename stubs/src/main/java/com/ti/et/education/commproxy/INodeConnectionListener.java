/* Stand-in for the host program's INodeConnectionListener (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.education.commproxy;

public interface INodeConnectionListener {
}
