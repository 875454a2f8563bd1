/* Stand-in for the host program's NetworkUtils (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.network.support;

public class NetworkUtils {
}
