/* Stand-in for the host's screen-capture alert manager (Navigator host, not available): keeps the alerts raised
 * in this run and logs them (the stand-in host has no alert area). */
package com.ti.et.app.nav.alerts;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ScreenCaptureAlertManager {

    private static final Logger LOG = Logger.getLogger(ScreenCaptureAlertManager.class.getName());
    private static final List<String> ALERTS = new ArrayList<String>();

    private ScreenCaptureAlertManager() {
    }

    public static synchronized void addScreenCaptureAlert(String alert) {
        ALERTS.add(alert);
        LOG.info(alert);
    }
}
