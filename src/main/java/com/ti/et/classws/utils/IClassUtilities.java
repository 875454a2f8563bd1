/*
 * Declares a network-availability check and the resource key used without network.
 */
package com.ti.et.classws.utils;

public interface IClassUtilities {

	public boolean isNetworkAvailable();
	
	public String getNoNetworkAvailableResorceKey();
}
