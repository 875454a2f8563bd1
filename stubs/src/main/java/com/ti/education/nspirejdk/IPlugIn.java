/* Stand-in for the Nspire JDK's plug-in entry point (host plug-in API, not available): a plug-in registers its extensions in init(). */
package com.ti.education.nspirejdk;

public interface IPlugIn {

    void init();
}
