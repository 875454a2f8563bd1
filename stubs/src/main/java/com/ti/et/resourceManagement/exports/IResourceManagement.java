/* Stand-in for the host program's IResourceManagement (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.resourceManagement.exports;

public class IResourceManagement {
}
