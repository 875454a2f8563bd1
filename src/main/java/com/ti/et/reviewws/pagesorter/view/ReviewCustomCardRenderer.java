/*
 * Paints the review page sorter's tree rows by returning a different component for each kind of
 * node. A card node's MiniCardPanel is configured and returned itself, and an item node's
 * MiniDataPanel is returned with only its selection set. Any other node, such as a problem label,
 * falls back to the default label renderer. For card rows, it reads the relative position, the
 * card's index in its problem and the last mini card panel from the viewer. It compares these with
 * the document's current page and selection level to decide which card shows as active.
 */
package com.ti.et.reviewws.pagesorter.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.reviewws.model.ReviewDocument;

import java.awt.Color;
import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ReviewCustomCardRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = -7696906327147874359L;
    private ReviewCardStackViewer cardStackViewer;
    private ReviewDocument reviewDocument;

    public ReviewCustomCardRenderer(ReviewCardStackViewer cardStackViewer, ReviewDocument reviewDocument) {
        this.cardStackViewer = cardStackViewer;
        this.reviewDocument = reviewDocument;

        // Selection and non-selection backgrounds are the same colour, so a selected label row
        // gets no highlight background, only black text.
        setBackgroundNonSelectionColor(PlatformManagement.getLafBackground());
        setBackgroundSelectionColor(PlatformManagement.getLafBackground());
        setTextSelectionColor(Color.black);
    }

    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {

        Component selectCellComponent = null;
        if (value != null && value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
            final Object userObject = treeNode.getUserObject();
            if (userObject instanceof MiniCardPanel) {
                MiniCardPanel miniCardPanel = (MiniCardPanel) userObject;
                miniCardPanel.setEnabled(cardStackViewer.getCardStackTree().isEnabled());
                // The card's relative position decides whether it is active: it must equal the
                // document's relative page id, or equal the viewer's last mini card panel while
                // the selection level is 2. The label is the card's 1-based place in its problem;
                // for example, child index 0 shows 1.
                int treePath = cardStackViewer.getRelativePathIndex((DefaultMutableTreeNode) value);
                int node = cardStackViewer.getCardIndexInProblem((DefaultMutableTreeNode) value) + 1;
                boolean active = treePath == reviewDocument.getRelativePageId();
                if (!active && cardStackViewer.getLastMiniCardPanel() == treePath
                        && cardStackViewer.reviewDocumentSelectionLevel() == 2) {
                    active = true;
                }
                miniCardPanel.setActive(active);
                miniCardPanel.setSelected(sel);
                String nodeString = Integer.toString(node);
                miniCardPanel.setMiniCardLabel(nodeString);
                selectCellComponent = miniCardPanel;
            } else if (userObject instanceof MiniDataPanel) {
                MiniDataPanel miniDataPanel = (MiniDataPanel) userObject;
                miniDataPanel.setSelected(sel);
                // Returned directly, so item rows never go through the default renderer.
                return miniDataPanel;
            }
            /**
             * To be able to get tool tip of the the truncated card name we override the TreeCellRenderer to return toolTipText accordingly
             * This will have an impact on the card title which will appear as tooltip only in the case where is is truncated
             */
            else {
                DefaultMutableTreeNode currentCellObject = (DefaultMutableTreeNode) value;
                IDocumentApplication iDocumentApplication = Application.getINSTANCE().getDocumentApp();
                if (iDocumentApplication.focusManager() != null && iDocumentApplication.focusManager().getCurrentDocController() != null) {
                    if (currentCellObject != null && !(userObject instanceof MiniCardPanel)) {
                        Document doc = iDocumentApplication.focusManager().getCurrentDocController().getDocument();
                        if (doc != null) {
                            String currentProblemName = ApplWrapper.GetProblemName(doc.getWnd().getExecContext().getId(), doc.getWnd().getDocument().getProblemId());
                            String currentDocumentName = null;
                            Pattern pattern = Pattern.compile("<[^>]*>");
                            int width = 0;
                            // The tooltip is updated only for the focused row and only when a
                            // problem name exists. Otherwise the earlier tooltip stays, because
                            // this renderer is one shared component.
                            if (currentProblemName != null && hasFocus) {
                                currentDocumentName = pattern.matcher(currentCellObject.getUserObject().toString().trim()).replaceAll("");
                                currentProblemName = pattern.matcher(currentProblemName.replaceAll("<", "&lt;")).replaceAll("").replaceAll("&lt;", "<");
                                width = iDocumentApplication.getPerspective().getPanel(iDocumentApplication.getMainFrame().getPerspectiveManager().
                                        getCurrentPerspectiveKey() + "pagesorter").getWidth();
                                // A row counts as truncated when its tag-free text without the
                                // last four characters is a prefix of the problem name, and the
                                // name is longer than the sorter panel width divided by 15.
                                // Example: a 300-pixel panel gives a 20-character limit, so a
                                // matching 25-character name becomes the tooltip.
                                if (currentDocumentName.length() >= 4 && currentProblemName.startsWith(currentDocumentName.substring(0, currentDocumentName.length() - 4)) && currentProblemName.length() > width / 15) {
                                    setToolTipText(currentProblemName);
                                } else {
                                    setToolTipText(null);
                                }
                            }
                        }
                    }
                }

            }

        }

        if (selectCellComponent == null) {
            // Other rows use the default label component, which is this renderer carrying any
            // tooltip just set.
            selectCellComponent = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        }

        return selectCellComponent;
    }

    /**
     * Drops the viewer and document references; card rows must not be painted after this, since
     * painting them reads both.
     */
    public void clear() {
        cardStackViewer = null;
        reviewDocument = null;
    }
}
