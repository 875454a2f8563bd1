/* Stand-in for the host's page sorter view (TI-Nspire document engine, not available): a tree of a document's problems and pages in a scroll pane; subclasses fill it. */
package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class ACardStackViewer {

    /** Name of a problem node before it gets the problem's name. */
    protected static final String DEFAULT_PROBLEM = "Problem";

    private static final int REFRESH_DELAY = 500;

    protected ADocumentApplication mApp;
    protected Document mDoc;
    protected DefaultMutableTreeNode root;
    protected DefaultTreeModel treeModel;
    protected JTree cardStackTree;
    protected JScrollPane mCardStackScrollPane;
    protected FocusListener psfl;
    protected boolean rebuildingIndex;
    protected boolean shuttingDown;
    protected boolean mFocusOnSelectCard = true;

    private boolean suspended;
    private int processing;
    private Component lastFocusedComponent;
    private JPopupMenu cardTreeMenu;
    private JPopupMenu problemTreeMenu;
    private final Timer refreshTimer = new Timer(REFRESH_DELAY, e -> {
        if (cardStackTree != null && cardStackTree.isShowing()) {
            cardStackTree.repaint();
        }
    });

    public ACardStackViewer(ADocumentApplication app, Document doc) {
        mApp = app;
        mDoc = doc;
        root = new DefaultMutableTreeNode(doc == null ? "" : doc.getDocumentTitle());
        treeModel = new DefaultTreeModel(root);
        cardStackTree = new JTree(treeModel);
        cardStackTree.setRootVisible(false);
        cardStackTree.setShowsRootHandles(true);
        psfl = new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                lastFocusedComponent = e.getComponent();
            }
        };
        cardStackTree.addFocusListener(psfl);
        mCardStackScrollPane = new JScrollPane(cardStackTree);
    }

    public ADocumentApplication getApp() {
        return mApp;
    }

    public Document getDocument() {
        return mDoc;
    }

    public JTree getCardStackTree() {
        return cardStackTree;
    }

    /** @return the scroll pane showing the tree */
    public JScrollPane getCardStackScrollPane() {
        return mCardStackScrollPane;
    }

    public TreeNode getRoot() {
        return root;
    }

    public DefaultTreeModel getTreeModel() {
        return treeModel;
    }

    /** @return the current problem (1-based) of the document */
    public int getProblemId() {
        return mDoc == null ? 0 : mDoc.getProblemId();
    }

    /** @return the 0-based index of the page node within its problem */
    public int getCardIndexInProblem(DefaultMutableTreeNode cardNode) {
        TreeNode parent = cardNode.getParent();
        return parent == null ? -1 : parent.getIndex(cardNode);
    }

    /** Expands every problem and page node, from the (hidden) root down. */
    public void expandAll() {
        if (cardStackTree == null || cardStackTree.getModel() == null) {
            return;
        }
        expand(new TreePath(cardStackTree.getModel().getRoot()));
    }

    private void expand(TreePath path) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        if (node.getChildCount() == 0) {
            return;
        }
        cardStackTree.expandPath(path);
        for (int i = 0; i < node.getChildCount(); i++) {
            expand(path.pathByAddingChild(node.getChildAt(i)));
        }
    }

    /** Selects the node of the path. */
    public void gotoPath(TreePath path) {
        if (cardStackTree != null && path != null) {
            cardStackTree.setSelectionPath(path);
            cardStackTree.scrollPathToVisible(path);
        }
    }

    /** Sets the problem nodes' names from the document. */
    public void updateProblemNames() {
        if (mDoc == null || mDoc.getWnd() == null) {
            return;
        }
        long context = mDoc.getWnd().getExecContext().getId();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode problemNode = (DefaultMutableTreeNode) root.getChildAt(i);
            String name = ApplWrapper.GetProblemName(context, i + 1);
            if (name != null && !name.equals(problemNode.getUserObject())) {
                problemNode.setUserObject(name);
                treeModel.nodeChanged(problemNode);
            }
        }
    }

    /** Rebuilds the tree from the document (done by the subclass). */
    public void update() {
    }

    public void focusCardInViewer() {
        if (mDoc != null && mDoc.getWnd() != null && mDoc.getWnd().getCardViewer() != null) {
            mDoc.getWnd().getCardViewer().getContentPane().requestFocusInWindow();
        }
    }

    public void updateCurrentCardIndex() {
    }

    public void updateMenuState() {
    }

    public JPopupMenu getCardTreeMenu() {
        if (cardTreeMenu == null) {
            cardTreeMenu = new JPopupMenu();
        }
        return cardTreeMenu;
    }

    public JPopupMenu getProblemTreeMenu() {
        if (problemTreeMenu == null) {
            problemTreeMenu = new JPopupMenu();
        }
        return problemTreeMenu;
    }

    public void setLastFocusedComponent(Component component) {
        lastFocusedComponent = component;
    }

    public void setFocusOnSelectCard(boolean focusOnSelectCard) {
        mFocusOnSelectCard = focusOnSelectCard;
    }

    // The stand-in draws the cards when they are painted: it has no image buffers; its timer repaints the tree
    // so that the cards show what changed meanwhile (e.g. the responses counted on a data card).

    public void suspendTimers() {
        suspended = true;
        refreshTimer.stop();
    }

    public void resumeTimers() {
        suspended = false;
        if (cardStackTree != null) {
            cardStackTree.repaint();
            refreshTimer.start();
        }
    }

    public void stopTimers() {
        suspended = true;
        refreshTimer.stop();
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void cleanUpImageBuffers() {
    }

    /** Marks the start of a batch of tree changes. */
    public void beginProcessing() {
        processing++;
    }

    /** Marks the end of a batch of tree changes and repaints the tree. */
    public void endProcessing() {
        processing = Math.max(0, processing - 1);
        if (processing == 0 && cardStackTree != null) {
            cardStackTree.repaint();
        }
    }

    /** Drops the viewer's content. */
    public void clear() {
        if (root != null) {
            root.removeAllChildren();
        }
        lastFocusedComponent = null;
        cardTreeMenu = null;
        problemTreeMenu = null;
    }

    /** Stops the viewer when its document closes. */
    public void shutdown() {
        shuttingDown = true;
        clear();
    }
}
