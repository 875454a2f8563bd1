/* Stand-in for the host program's DocViewerManager (host app framework, not available): the document viewer of a document workspace, one card per open document window. */
package com.ti.et.phoenix.app.controller;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.view.CardViewer;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class DocViewerManager {

    private final DocViewer mActiveDocViewer = new DocViewer();

    public DocViewerManager(ADocumentApplication app) {
        mActiveDocViewer.mPanel.setName(app.getName() + "DocViewer");
    }

    public DocViewer getActiveDocViewer() {
        return mActiveDocViewer;
    }

    /** Shows the view of one document window at a time, by window name. */
    public static class DocViewer {

        private final JPanel mPanel = new JPanel(new CardLayout());
        private final Map<String, Component> mViews = new LinkedHashMap<String, Component>();
        private String mActiveName;

        public JComponent getViewerComponent() {
            return mPanel;
        }

        public void addDocument(String name, Component view) {
            removeDocument(name);
            mViews.put(name, view);
            mPanel.add(view, name);
            show(name);
        }

        public void removeDocument(String name) {
            Component view = mViews.remove(name);
            if (view != null) {
                mPanel.remove(view);
                if (name.equals(mActiveName)) {
                    mActiveName = null;
                }
                mPanel.revalidate();
                mPanel.repaint();
            }
        }

        /** Shows the document, as a host's document tab chosen: its window becomes the current one. */
        public void setActiveDocument(String name) {
            if (name != null && mViews.containsKey(name) && !name.equals(mActiveName)) {
                show(name);
                ((CardViewer) mViews.get(name)).getWindow().activate();
            }
        }

        /** Shows the document's view, without making its window the current one (a document just added). */
        private void show(String name) {
            mActiveName = name;
            ((CardLayout) mPanel.getLayout()).show(mPanel, name);
        }
    }
}
