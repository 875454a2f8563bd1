/* Stand-in for the host's screen-capture alert (Navigator host, not available): the text that tells that a handheld
 * screen is being captured. */
package com.ti.et.app.nav.alerts;

import com.ti.et.resourceManagement.exports.IResourceManagement;

public class ScreenCaptureAlert {

    private static final String DEFAULT_TEXT = "Capturing the handheld screen";

    private final IResourceManagement resourceManager;

    public ScreenCaptureAlert(IResourceManagement resourceManager) {
        this.resourceManager = resourceManager;
    }

    public String getCaptureScreenAlert() {
        String text = null;
        if (resourceManager != null) {
            text = resourceManager.lookupMessage("alert.screenCapture.text");
        }
        return (text == null || text.length() == 0 || text.startsWith("alert.")) ? DEFAULT_TEXT : text;
    }
}
