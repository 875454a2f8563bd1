/* Stand-in for the Nspire JDK's plug-in proxy (host plug-in API, not available): a named service that plug-ins can ask about open documents. */
package com.ti.education.nspirejdk;

public interface INspirePluginProxy {

    String getName();

    boolean isDocumentOpenedInWS3();
}
