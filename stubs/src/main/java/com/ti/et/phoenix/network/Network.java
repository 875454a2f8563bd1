/* Stand-in for the host program's Network (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.network;

public class Network {
}
