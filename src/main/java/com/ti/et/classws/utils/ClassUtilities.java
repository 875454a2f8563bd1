/*
 * Hands out one lazily created IClassUtilities whose nested implementation reports the network as
 * available and returns null for the no-network resource key.
 */
package com.ti.et.classws.utils;

import java.util.logging.Logger;

public abstract class ClassUtilities implements IClassUtilities {

    /** Logger. */
    final static Logger LOGGER = Logger.getLogger(ClassUtilities.class.getName());

    private static IClassUtilities instance;

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized IClassUtilities getInstance() {

        if (null == instance) {
            instance = new HHNavClassUtilities();
        }

        return instance;
    }

    private static class HHNavClassUtilities extends ClassUtilities {

        @Override
        public boolean isNetworkAvailable() {
            return true;
        }

		@Override
		public String getNoNetworkAvailableResorceKey() {
			return null;
		}
    }
}
