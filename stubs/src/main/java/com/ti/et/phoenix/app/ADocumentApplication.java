/* Stand-in for the host program's ADocumentApplication (host app framework, not available): base of the document workspaces: opens documents into windows (DocController), keeps them, tells the document listeners. */
package com.ti.et.phoenix.app;

import com.ti.et.phoenix.app.controller.DocViewerManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.DocumentViewChooser;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public abstract class ADocumentApplication extends AbstractApplication implements IDocumentApplication {

    private static final Logger LOG = Logger.getLogger(ADocumentApplication.class.getName());

    private static final String SCALE_PROPERTY = "handheldScale";
    private static final String BOLDNESS_PROPERTY = "boldness";

    /** The open document windows, in opening order. */
    protected final List<DocController> mWindows = new ArrayList<DocController>();

    /** Handheld view scale and computer view boldness, in percent. */
    protected double mHandheldScale = 100;
    protected double mBoldnessValue = 100;

    /** Makes the document object of a new window. */
    public abstract Document getNewDocument(ADocumentApplication app, DocController window, boolean isModifiable);

    public IDocFocusManager focusManager() {
        return (IDocFocusManager) getFocusManager();
    }

    public IActionManager actionManager() {
        return getActionManager();
    }

    /** The document viewer showing this workspace's windows, or null. */
    public DocViewerManager getDocViewerManager() {
        return null;
    }

    /**
     * Opens the file in a new document window (or shows its window when it is open already).
     *
     * @return true when the document is open
     */
    public boolean openDocument(File file, boolean isAppSaving, boolean hasAsset, int progressiveLoadLimit, Icon icon) {
        if (file == null || !file.isFile()) {
            LOG.warning("No document to open: " + file);
            return false;
        }
        DocController open = getNspireWindowForFile(file);
        if (open != null) {
            activateWindow(open);
            return true;
        }
        DocController window = new DocController(this, icon);
        try {
            Document document = getNewDocument(this, window, true);
            window.setDocument(document);
            document.initDocWithFile(file, isAppSaving, hasAsset, false, progressiveLoadLimit);
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "cannot open " + file, ex);
            return false;
        }
        synchronized (this) {
            mWindows.add(window);
        }
        String view = hostView();
        window.getDocumentMode().adjustViewModeOpenedDoc(!"normal".equals(view));
        DocViewerManager viewer = getDocViewerManager();
        if (viewer != null && window.getCardViewer() instanceof Component) {
            viewer.getActiveDocViewer().addDocument(window.getName(), (Component) window.getCardViewer());
        }
        IDocFocusManager fm = focusManager();
        DocController last = fm == null ? null : fm.getCurrentDocController();
        if (fm != null) {
            fm.setCurrentDocController(window);
            fm.getDocumentListenerIterator().fireDocumentOpened(new DocumentOpenedEvent(this, window, last));
        }
        updateHostTitle();
        return true;
    }

    /** The host's document view preference ("normal" is the computer view). */
    private String hostView() {
        Application host = getParentApp();
        return host == null || host.getUserPropertyManager() == null ? null
                : host.getUserPropertyManager().getUserProperty(DocumentViewChooser.VIEW_PROPERTY);
    }

    /** Shows the window and makes it the current one. */
    public void activateWindow(DocController window) {
        DocViewerManager viewer = getDocViewerManager();
        if (viewer != null) {
            viewer.getActiveDocViewer().setActiveDocument(window.getName());
        }
        // read after the viewer: choosing another document's view activates its window already (nested call)
        IDocFocusManager fm = focusManager();
        DocController last = fm == null ? null : fm.getCurrentDocController();
        if (fm != null && last != window) {
            fm.setCurrentDocController(window);
            fm.getDocumentListenerIterator().fireDocumentChanged(new DocumentChangedEvent(this, window, last));
            // the window shows its current card again, once the closing or opening that brought it forward is done
            SwingUtilities.invokeLater(() -> {
                if (!window.isClosed()) {
                    window.getDocument().goToCard(window.getDocument().getRelativePageId());
                }
            });
        }
        updateHostTitle();
    }

    private void updateHostTitle() {
        if (getParentApp() != null) {
            getParentApp().updateTitle();
        }
    }

    /** Called by a closing document: drops its window; the last other window becomes the current one. */
    public void removeDocument(Document document) {
        DocController closed = null;
        synchronized (this) {
            for (DocController window : mWindows) {
                if (window.getDocument() == document) {
                    closed = window;
                    break;
                }
            }
            if (closed == null) {
                return;
            }
            mWindows.remove(closed);
        }
        DocViewerManager viewer = getDocViewerManager();
        if (viewer != null) {
            viewer.getActiveDocViewer().removeDocument(closed.getName());
        }
        IDocFocusManager fm = focusManager();
        if (fm != null) {
            DocController next = mWindows.isEmpty() ? null : mWindows.get(mWindows.size() - 1);
            fm.setCurrentDocController(null);
            fm.getDocumentListenerIterator().fireDocumentClosed(new DocumentClosedEvent(this, next, closed));
            if (next != null) {
                activateWindow(next);
            }
        }
        updateHostTitle();
    }

    /** Called when the workspace's last document has closed (a workspace may close itself then). */
    public void closeEmptyWorkspace() {
    }

    /** The window of the open document whose file is the given one, or null. */
    public synchronized DocController getNspireWindowForFile(File file) {
        if (file == null) {
            return null;
        }
        for (DocController window : mWindows) {
            Document document = window.getDocument();
            File open = document == null ? null : document.getDocumentFile();
            if (open != null && sameFile(open, file)) {
                return window;
            }
        }
        return null;
    }

    private static boolean sameFile(File a, File b) {
        try {
            return a.getCanonicalFile().equals(b.getCanonicalFile());
        } catch (IOException ex) {
            return a.getAbsoluteFile().equals(b.getAbsoluteFile());
        }
    }

    public synchronized int getWindowCount() {
        return mWindows.size();
    }

    public synchronized int getDocumentCount() {
        return mWindows.size();
    }

    public int getMinHandheldScaling() {
        return 100;
    }

    public int getMaxHandheldScaling() {
        return 200;
    }

    public int getMinBoldness() {
        return 100;
    }

    public int getMaxBoldness() {
        return 200;
    }

    public double getHandheldScalingValue() {
        return mHandheldScale;
    }

    public double getNormalBoldnessValue() {
        return mBoldnessValue;
    }

    /** Reads the saved handheld view scale from the workspace preferences. */
    protected void loadScalingSaved(IUserPropertyManagement properties) {
        mHandheldScale = readPercent(properties, SCALE_PROPERTY, getMinHandheldScaling(), getMaxHandheldScaling());
    }

    /** Reads the saved computer view boldness from the workspace preferences. */
    protected void loadBoldnessSaved(IUserPropertyManagement properties) {
        mBoldnessValue = readPercent(properties, BOLDNESS_PROPERTY, getMinBoldness(), getMaxBoldness());
    }

    private static double readPercent(IUserPropertyManagement properties, String key, int min, int max) {
        String saved = properties == null ? null : properties.getUserProperty(key);
        double value = min;
        if (saved != null) {
            try {
                value = Double.parseDouble(saved);
            } catch (NumberFormatException ex) {
                LOG.fine("bad " + key + " preference: " + saved);
            }
        }
        return Math.max(min, Math.min(max, value));
    }
}
