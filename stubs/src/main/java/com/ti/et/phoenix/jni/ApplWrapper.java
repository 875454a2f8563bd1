/* Stand-in for the host program's ApplWrapper (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.jni;

public class ApplWrapper {
}
