/*
 * Reacts to selection changes in the card stack tree by moving the review document to the matching
 * card. When a card or data leaf is selected, it updates the viewer's selected index and navigates
 * only if that index moved. It records the last mini card only for real card panels. When any
 * other node is selected, it is treated as a problem node and jumps to its first child card unless
 * it is already the current problem. The tree is repainted whenever the lead path changes.
 */
package com.ti.et.reviewws.pagesorter.controller;

import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.pagesorter.view.ACardStackViewer;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;
import com.ti.et.reviewws.model.ReviewDocument;
import com.ti.et.reviewws.pagesorter.view.MiniDataPanel;
import com.ti.et.reviewws.pagesorter.view.ReviewCardStackViewer;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ReviewCardSelectionListener implements TreeSelectionListener {

	private final ReviewCardStackViewer cardStackViewer;
	private final ReviewDocument reviewDocument;
	private final DocController docController;

	/**
	 * Expects a ReviewCardStackViewer whose document is a ReviewDocument, otherwise the casts
	 * throw ClassCastException. The document's window controller is cached for later navigation
	 * and scroll-bar updates.
	 */
	public ReviewCardSelectionListener(ACardStackViewer theReviewStackViewer) {
		cardStackViewer = (ReviewCardStackViewer) theReviewStackViewer;
		reviewDocument = (ReviewDocument) theReviewStackViewer.getDocument();
		docController = reviewDocument.getWnd();
	}

	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode node = null;
		TreePath oldPath = e.getOldLeadSelectionPath();
		TreePath newPath = e.getNewLeadSelectionPath();

		if (null != newPath) {
			node = (DefaultMutableTreeNode) newPath.getLastPathComponent();
		}

		// A cleared selection has no new lead path, so there is nothing to navigate to.
		if (node == null) {
			return;
		}
		
		// only go to another card if there is a change in selection
		if( (oldPath == null)  || (!oldPath.equals( newPath ) ) ) {
			Object o = node.getUserObject();
			if ((o instanceof MiniCardPanel) || (o instanceof MiniDataPanel)) {
				// setRelativeIndexFromPath updates the viewer's last selected item, so reading it
				// before and after shows whether the selected card moved.
				int iBeforeIndex = cardStackViewer.getLastSelectedItem();
				// only navigate when the selected card actually changes
				cardStackViewer.setRelativeIndexFromPath(node);
				int iNewIndex = cardStackViewer.getLastSelectedItem();
				if( iBeforeIndex != iNewIndex ) {
					((ReviewDocument)docController.getDocument()).goToCard(iNewIndex);
				}
				// Data panels change the current card but do not update the last mini card panel.
				if (o instanceof MiniCardPanel) {
					int relativeCardNumber = cardStackViewer.getRelativePathIndex(node);
					cardStackViewer.setLastMiniCardPanel(relativeCardNumber);
				}
				docController.getCardArea().udpateVbar();
			} else {
				// The node's zero-based index under the root is compared with the problem id plus
				// one. For example, the third child (index 2) matches problem id 3, and then
				// nothing happens.
				int root = cardStackViewer.getRoot().getIndex(node);
				if(cardStackViewer.getProblemId() != (root + 1)) {
					DefaultMutableTreeNode subnode = (DefaultMutableTreeNode) node.getFirstChild();
					if( subnode != null ) {
						// Focus-on-select is cleared for the jump to the problem's first card and
						// restored afterwards.
						cardStackViewer.setFocusOnSelectCard(false);
						reviewDocument.goToCard(cardStackViewer.getRelativePathIndex(subnode));
						int relativeCardNumber = cardStackViewer.getRelativePathIndex(subnode);
						cardStackViewer.setLastMiniCardPanel(relativeCardNumber);
						cardStackViewer.setFocusOnSelectCard(true);
						docController.getCardArea().udpateVbar();
					}
				}
			}
			// Repaints for any changed selection, whichever branch ran.
			cardStackViewer.getCardStackTree().repaint();
		}
	}
}
