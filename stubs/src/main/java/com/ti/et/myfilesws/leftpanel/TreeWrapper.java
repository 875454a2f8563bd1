/* Stand-in for the host's tree helper (the maker's code, not available): node changes on a JTree through its DefaultTreeModel. */
package com.ti.et.myfilesws.leftpanel;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class TreeWrapper {

    private JTree tree;
    private DefaultTreeModel treeModel;

    public void setTree(JTree tree) {
        this.tree = tree;
    }

    public void setTreeModel(DefaultTreeModel treeModel) {
        this.treeModel = treeModel;
    }

    /** Appends the node to the parent's children. */
    public void insertNode(DefaultMutableTreeNode node, DefaultMutableTreeNode parent) {
        treeModel.insertNodeInto(node, parent, parent.getChildCount());
    }

    public void removeNode(DefaultMutableTreeNode node, DefaultMutableTreeNode parent) {
        if (node != null && parent != null && node.getParent() == parent) {
            treeModel.removeNodeFromParent(node);
        }
    }

    public void removeAllNodes(DefaultMutableTreeNode parent) {
        if (parent == null) {
            return;
        }
        parent.removeAllChildren();
        treeModel.nodeStructureChanged(parent);
    }

    /** Tells the tree that the node (its user object) changed. */
    public void changeNode(DefaultMutableTreeNode node) {
        treeModel.nodeChanged(node);
    }

    public void selectNode(DefaultMutableTreeNode node) {
        if (node == null || tree == null) {
            return;
        }
        TreePath path = new TreePath(node.getPath());
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    public DefaultMutableTreeNode getSelectedNode() {
        if (tree == null) {
            return null;
        }
        Object last = tree.getLastSelectedPathComponent();
        return last instanceof DefaultMutableTreeNode ? (DefaultMutableTreeNode) last : null;
    }

    public void clearSelection() {
        if (tree != null) {
            tree.clearSelection();
        }
    }

    public void expandNode(DefaultMutableTreeNode node) {
        if (tree != null && node != null) {
            tree.expandPath(new TreePath(node.getPath()));
        }
    }

    public void collapseNode(DefaultMutableTreeNode node) {
        if (tree != null && node != null) {
            tree.collapsePath(new TreePath(node.getPath()));
        }
    }
}
