/* Stand-in for the host's network edition flag (the maker's code, not available): the class network is part of this (Navigator) edition. */
package com.ti.et.phoenix.network.support;

public final class NetworkUtils {

    /** True: this edition has the class network. */
    public static final boolean isNetworkEnabled = true;

    private NetworkUtils() {
    }
}
