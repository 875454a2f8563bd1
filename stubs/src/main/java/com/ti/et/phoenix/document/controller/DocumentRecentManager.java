/* Stand-in for the host's recent documents list (TI-Nspire document engine, not available): stores the files of the application's open documents, most recent first, in its preferences. */
package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DocumentRecentManager {

    private static final String RECENT_DOCUMENTS = "RecentDocuments";
    private static final int MAX_RECENT = 10;
    private static final String SEPARATOR = File.pathSeparator;

    private final ADocumentApplication mApp;

    public DocumentRecentManager(ADocumentApplication app) {
        mApp = app;
    }

    /** @return the stored recent document files, most recent first */
    private List<String> getRecentDocuments() {
        IUserPropertyManagement properties = mApp.getUserPropertyManager();
        String stored = properties == null ? null : properties.getUserProperty(RECENT_DOCUMENTS);
        List<String> recent = new ArrayList<String>();
        if (stored != null && stored.length() > 0) {
            recent.addAll(Arrays.asList(stored.split(SEPARATOR)));
        }
        return recent;
    }

    /** Adds the files of the open documents in front of the stored list and stores it. */
    public void storeRecentDocuments() {
        IUserPropertyManagement properties = mApp.getUserPropertyManager();
        if (properties == null) {
            return;
        }
        List<String> recent = getRecentDocuments();
        for (DocController window : DocController.getShownWindows(mApp)) {
            if (window.getDocument() != null && window.getDocument().getDocumentFile() != null) {
                String path = window.getDocument().getDocumentFile().getAbsolutePath();
                recent.remove(path);
                recent.add(0, path);
            }
        }
        while (recent.size() > MAX_RECENT) {
            recent.remove(recent.size() - 1);
        }
        properties.setUserProperty(RECENT_DOCUMENTS, String.join(SEPARATOR, recent));
    }
}
