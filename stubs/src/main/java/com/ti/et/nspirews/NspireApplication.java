/* Stand-in for the host program's NspireApplication (Documents workspace, not available): the "nspire" delegate that opens documents for editing and shows them in its own perspective. */
package com.ti.et.nspirews;

import com.jidesoft.status.StatusBar;
import com.ti.education.utils.gui.JTIMenu;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.framework.IPerspective;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.DocViewerManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.MenuBar;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.statusBar.ApplicationStateBarItem;
import com.ti.et.phoenix.statusBar.AppStatusBar;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The "nspire" document application that the host delegates to: it borrows resources, user
 * properties and the main frame from the parent Application, builds its action manager on first
 * request, and adds a Documents perspective when the class network is enabled; that perspective
 * has File and Window menus, a Close / Save a Copy toolbar and a status bar. openDocument(file,
 * editable) hands the editable flag to getNewDocument through mOpenModifiable and resets it
 * afterwards, so portfolio documents (type 1) open read-only. willClose stops at the first window
 * that refuses to close.
 */
public class NspireApplication extends ADocumentApplication {

    private static final Logger LOG = Logger.getLogger(NspireApplication.class.getName());

    /** Document type of a portfolio (.tnsp) file, opened read-only. */
    private static final int PORTFOLIO_DOCUMENT = 1;

    private final Application mParentApp;
    private final NspireFocusManager mFocusManager = new NspireFocusManager();
    private final DocViewerManager mDocViewerManager;
    private ADocumentActionManager mActionManager;
    private NspirePerspective mPerspective;
    private boolean mOpenModifiable = true;

    public NspireApplication(Application parentApp) {
        setName("nspire");
        mParentApp = parentApp;
        mDocViewerManager = new DocViewerManager(this);
    }

    @Override
    public IResourceManagement getResourceManager() {
        return mParentApp.getResourceManager();
    }

    @Override
    public IUserPropertyManagement getUserPropertyManager() {
        return mParentApp.getUserPropertyManager();
    }

    @Override
    public synchronized IActionManager getActionManager() {
        if (mActionManager == null) {
            mActionManager = new ADocumentActionManager(this);
            mActionManager.initActions();
            mActionManager.addActionsToVector();
        }
        return mActionManager;
    }

    @Override
    public IFocusManager getFocusManager() {
        return mFocusManager;
    }

    @Override
    public NspireFocusManager focusManager() {
        return mFocusManager;
    }

    @Override
    public MainFrame getMainFrame() {
        return mParentApp.getMainFrame();
    }

    @Override
    public Application getParentApp() {
        return mParentApp;
    }

    @Override
    public IPerspective getPerspective() {
        return mPerspective;
    }

    @Override
    public DocViewerManager getDocViewerManager() {
        return mDocViewerManager;
    }

    @Override
    public String getTitle() {
        DocController current = mFocusManager.getCurrentDocController();
        return current == null || current.getTitle() == null ? "" : current.getTitle() + " - ";
    }

    /** Adds the Documents perspective to the main window (once). */
    @Override
    public void didEnableClassNetwork() {
        if (mPerspective == null) {
            mPerspective = new NspirePerspective();
            mParentApp.registerPerspective(this, mPerspective);
        }
        if (getMainFrame().getPerspectiveManager().getPerspective(mPerspective.getKey()) == null) {
            getMainFrame().addPerspective(mPerspective);
        }
    }

    @Override
    public boolean willClose() {
        for (DocController window : mWindows.toArray(new DocController[0])) {
            if (!window.close(false)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Document getNewDocument(ADocumentApplication app, DocController window, boolean isModifiable) {
        return new Document(app, window, isModifiable && mOpenModifiable);
    }

    public boolean openDocument(File file) {
        return openDocument(file, true);
    }

    public boolean openDocument(File file, boolean editable) {
        mOpenModifiable = editable;
        try {
            return openDocument(file, true, false, 0, null);
        } finally {
            mOpenModifiable = true;
        }
    }

    public boolean openDocument(File file, int documentType) {
        return openDocument(file, documentType != PORTFOLIO_DOCUMENT);
    }

    /** Opens the document without a window in the workspace (e.g. to render its questions). */
    public DocController openViewlessDoc(File file) {
        DocController window = new DocController(this, null);
        try {
            Document document = new Document(this, window, false);
            window.setDocument(document);
            document.initDocWithFile(file, true, false, false, 0);
            return window;
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "cannot open " + file, ex);
            return null;
        }
    }

    /** Opens a new empty document with the given name. */
    public boolean openBlankDocumentWithName(String name) {
        try {
            File folder = Files.createTempDirectory("nspire").toFile();
            File file = new File(folder, name.replaceAll("[\\\\/:*?\"<>|]", "_") + ".tns");
            if (!file.createNewFile()) {
                return false;
            }
            return openDocument(file);
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, "cannot create document " + name, ex);
            return false;
        }
    }

    /** The Documents perspective: the open document, with Close and Save a Copy. */
    private class NspirePerspective extends DockingPerspective {

        private MenuBar mMenuBar;
        private AppStatusBar mStatusBar;
        private JToolBar mToolBar;

        NspirePerspective() {
            super("nspire", null);
            setDisplayName(mParentApp.lookupMessage("action.nspirePerspective.text", "Documents"));
        }

        @Override
        public void init() {
            super.init();
            IActionManager host = mParentApp.getActionManager();
            mMenuBar = new MenuBar("nspiremenubar", NspireApplication.this);
            JMenu file = new JTIMenu(mParentApp.lookupMessage("menu.nspire.file", "File"));
            file.add(GuiUtils.createMenuItem(getActionManager().getAction(ADocumentActionManager.OPEN_DOCUMENT_ACTION)));
            file.add(GuiUtils.createMenuItem(new CloseAction()));
            file.add(GuiUtils.createMenuItem(new SaveCopyAction()));
            file.addSeparator();
            file.add(GuiUtils.createMenuItem(host.getAction("action.exit")));
            JMenu window = new JTIMenu(mParentApp.lookupMessage("menu.nspire.window", "Window"));
            window.add(GuiUtils.createMenuItem(host.getAction("action.classNetwork")));
            window.addSeparator();
            for (String key : new String[] {"action.myfilesPerspective", "action.nspirePerspective",
                "action.classPerspective", "action.portfolioPerspective"}) {
                window.add(GuiUtils.createMenuItem(host.getAction(key)));
            }
            mMenuBar.add(file);
            mMenuBar.add(window);
            mToolBar = new JToolBar();
            mToolBar.setFloatable(false);
            mToolBar.add(new JButton(new CloseAction()));
            mToolBar.add(new JButton(new SaveCopyAction()));
            mStatusBar = new AppStatusBar();
            mStatusBar.add(new ApplicationStateBarItem(NspireApplication.this));
            mStatusBar.init(NspireApplication.this);
            setLoaded(true);
        }

        @Override
        public JMenuBar getMenuBar() {
            return mMenuBar;
        }

        @Override
        public JComponent getToolBar() {
            return mToolBar;
        }

        @Override
        public StatusBar getStatusBar() {
            return mStatusBar;
        }

        @Override
        public JComponent getWorkingArea() {
            return mDocViewerManager.getActiveDocViewer().getViewerComponent();
        }

        @Override
        public JComponent getContent() {
            JPanel content = new JPanel(new BorderLayout());
            content.add(mToolBar, BorderLayout.PAGE_START);
            content.add(getWorkingArea(), BorderLayout.CENTER);
            content.add(mStatusBar, BorderLayout.PAGE_END);
            return content;
        }
    }

    /** Closes the current document window. */
    private class CloseAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        CloseAction() {
            super(mParentApp.lookupMessage("menu.nspire.close", "Close Document"));
        }

        public void actionPerformed(ActionEvent e) {
            DocController current = mFocusManager.getCurrentDocController();
            if (current != null) {
                current.close(false);
            }
        }
    }

    /** Saves a copy of the current document's file where the user chooses. */
    private class SaveCopyAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        SaveCopyAction() {
            super(mParentApp.lookupMessage("menu.nspire.saveCopy", "Save a Copy..."));
        }

        public void actionPerformed(ActionEvent e) {
            DocController current = mFocusManager.getCurrentDocController();
            File source = current == null || current.getDocument() == null ? null : current.getDocument().getDocumentFile();
            if (source == null) {
                return;
            }
            JFileChooser chooser = new JFileChooser();
            chooser.setSelectedFile(new File(source.getName()));
            if (chooser.showSaveDialog(getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                try {
                    Files.copy(source.toPath(), chooser.getSelectedFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(getMainFrame(), ex.getMessage(), current.getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
}
