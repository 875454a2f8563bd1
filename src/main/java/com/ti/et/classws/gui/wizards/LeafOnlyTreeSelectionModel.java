package com.ti.et.classws.gui.wizards;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** A tree selection model in which only the leaves of the tree model can be selected. */
public class LeafOnlyTreeSelectionModel extends DefaultTreeSelectionModel {

	private static final long serialVersionUID = 1L;

	private final TreeModel treeModel;

	public LeafOnlyTreeSelectionModel(TreeModel treeModel) {
		this.treeModel = treeModel;
	}

	@Override
	public void setSelectionPaths(TreePath[] paths) {
		TreePath[] leaves = leavesOnly(paths);
		// a click on a folder keeps the current selection
		if (paths != null && paths.length > 0 && leaves.length == 0) {
			return;
		}
		super.setSelectionPaths(leaves);
	}

	@Override
	public void addSelectionPaths(TreePath[] paths) {
		super.addSelectionPaths(leavesOnly(paths));
	}

	private TreePath[] leavesOnly(TreePath[] paths) {
		if (paths == null) {
			return null;
		}
		List<TreePath> leaves = new ArrayList<TreePath>();
		for (TreePath path : paths) {
			if (path != null && treeModel.isLeaf(path.getLastPathComponent())) {
				leaves.add(path);
			}
		}
		return leaves.toArray(new TreePath[leaves.size()]);
	}
}
