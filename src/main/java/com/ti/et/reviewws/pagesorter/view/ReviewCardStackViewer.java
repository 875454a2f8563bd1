/*
 * Builds and drives a page-sorter tree for a review document: the root holds one node per problem,
 * each problem holds card nodes carrying MiniCardPanel objects, and each card holds one node per
 * widget response item carrying a MiniDataPanel. A rebuild walks the problems, then their cards,
 * then each card's widgets, and gives every card and item node a 1-based relative position in
 * insertion order. That position map drives next/previous navigation, selection, scrolling and the
 * renderer's active-card test. MiniDataPanels are cached by ItemId, so a rebuild reattaches the
 * same panel to a new node. shutdown tears all of this down, and the viewer is not usable after
 * it.
 */
package com.ti.et.reviewws.pagesorter.view;

import com.ti.et.assessment.ItemId;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.pagesorter.view.ACardStackViewer;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.reviewws.actions.controller.NextPageAction;
import com.ti.et.reviewws.actions.controller.PrevPageAction;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.model.ReviewDocument;
import com.ti.et.reviewws.pagesorter.controller.ReviewCardSelectionListener;
import com.ti.et.reviewws.pagesorter.controller.ReviewPageSorterKeyEventListener;
import com.ti.et.reviewws.pagesorter.controller.ReviewPageSorterPopupListener;

import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ReviewCardStackViewer extends ACardStackViewer {

    final static Logger LOG = Logger.getLogger(ReviewCardStackViewer.class.getName());
    private ReviewApplication reviewApplication;
    private ReviewDocument reviewDocument;
    /**
     * Maps a relative position (1-based, in insertion order of card and item nodes) to that node's
     * tree path; it is cleared and refilled on every rebuild.
     */
    private final HashMap<Integer, TreePath> mapRelativePositionMap;
    /**
     * Last position handed out; it is 0 after a reset, so the first node inserted gets 1.
     */
    private int relativeIndx;
    /**
     * Data panels keyed by response item. Rebuilds do not clear this map, so a panel and its state
     * outlive a rebuild; only shutdown clears it.
     */
    private final HashMap<ItemId, MiniDataPanel> miniDataPanels;
    private ReviewCustomCardRenderer customCardRenderer;
    private ReviewCardSelectionListener customCardSelectionListener;
    private ReviewPageSorterKeyEventListener customPageSorterKeyEventListener;
    private ReviewPageSorterPopupListener popupListener;
    private AdjustmentZacListener scrollAdjustmentListener;
    private MiniDataPanelFactory miniDataPanelFactory;
    // used to save all the mini cards that are created so as to call their clear method
    private List<MiniCardPanel> miniCardPanels;
    // used to save all the miniCard nodes that are created so as to call their clear method
    private List<DefaultMutableTreeNode> childMutableTreeNodes;
    /**
     * Relative position of the current selection. It starts at 1, the first card, and is kept
     * across rebuilds so update can reselect it.
     */
    private int lastSelectedItem = 1;

    /**
     * Replaces the base tree's renderer, selection handling and key handling with review versions,
     * and wraps the tree in a scroll pane that only scrolls vertically. Single selection is
     * required because navigation tracks exactly one position in lastSelectedItem.
     */
    public ReviewCardStackViewer(ADocumentApplication mApp, Document doc) {
        super(mApp, doc);
        this.cardStackTree.setName(mApp.getResourceManager().lookupMessage("app.panel.review.pageSorter.tree.name"));
        reviewApplication = (ReviewApplication) mApp;
        reviewDocument = (ReviewDocument) doc;
        this.mapRelativePositionMap = new HashMap<Integer, TreePath>();
        this.miniDataPanels = new HashMap<ItemId, MiniDataPanel>();
        this.childMutableTreeNodes = new ArrayList<DefaultMutableTreeNode>();
        this.miniCardPanels = new ArrayList<MiniCardPanel>();

        this.customCardRenderer = new ReviewCustomCardRenderer(this, reviewDocument);
        cardStackTree.setCellRenderer(customCardRenderer);

        // A row height of 0 lets each row take the preferred height of the component its renderer
        // returns.
        cardStackTree.setRowHeight(0);

        cardStackTree.setDoubleBuffered(true);
        customCardSelectionListener = new ReviewCardSelectionListener(this);
        cardStackTree.addTreeSelectionListener(customCardSelectionListener);

        //add page sorter key event listener
        customPageSorterKeyEventListener = new ReviewPageSorterKeyEventListener(this);
        cardStackTree.addKeyListener(customPageSorterKeyEventListener);

        cardStackTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        mCardStackScrollPane = new JScrollPane(this.getCardStackTree(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        mCardStackScrollPane.setName(MessageUtils.lookupMessage("cardStackViewer.name"));

        // The vertical bar is watched so image buffers are cleaned once a scroll settles.
        scrollAdjustmentListener = new AdjustmentZacListener();
        mCardStackScrollPane.getVerticalScrollBar().addAdjustmentListener(scrollAdjustmentListener);
        mCardStackScrollPane.setDoubleBuffered(false);
        mCardStackScrollPane.setIgnoreRepaint(true);
        mCardStackScrollPane.setMinimumSize(new Dimension(0, 0));
        miniDataPanelFactory = new MiniDataPanelFactory(this.mApp);
    }

    public void removeListenersAndSuspendTimers() {
        suspendTimers();
        removeListeners();
    }

    /**
     * Undoes what addListeners registers. Swing keeps duplicate listeners, so the two must be
     * called in pairs. The constructor already registers the scroll, selection and key listeners,
     * so calling addListeners without first calling removeListeners registers those three twice.
     */
    public void removeListeners() {
        mCardStackScrollPane.getVerticalScrollBar().removeAdjustmentListener(scrollAdjustmentListener);

        if (cardStackTree != null) {
            cardStackTree.removeFocusListener(psfl);
            cardStackTree.removeTreeSelectionListener(customCardSelectionListener);
            cardStackTree.removeMouseListener(popupListener);
            cardStackTree.removeKeyListener(customPageSorterKeyEventListener);
        }

    }

    public void addListenersAndRestartTimers() {
        resumeTimers();
        addListeners();
    }

    public void addListeners() {
        mCardStackScrollPane.getVerticalScrollBar().addAdjustmentListener(scrollAdjustmentListener);
        cardStackTree.addFocusListener(psfl);
        cardStackTree.addTreeSelectionListener(customCardSelectionListener);
        cardStackTree.addMouseListener(popupListener);
        cardStackTree.addKeyListener(customPageSorterKeyEventListener);
    }


    /**
     * Rebuilds the whole tree, then installs a new renderer instance bound to the same viewer and
     * document.
     */
    public void panelResized() {
        this.update();
        this.customCardRenderer = new ReviewCustomCardRenderer(this, reviewDocument);
        this.cardStackTree.setCellRenderer(customCardRenderer);
    }

    /**
     * Listeners are removed before their fields are nulled, because removal needs the references.
     * shuttingDown stops a pending deferred selection from update from using the document after it
     * is nulled here. The tree is emptied and detached, each cached data panel and card panel is
     * cleared, and every recorded node loses its user object, so recorded nodes no longer
     * reference the panels.
     */
    public void shutdown() {
        LOG.fine("Shutdown CardStackViewer");
        shuttingDown = true;

        stopTimers();
        removeListeners();
        scrollAdjustmentListener = null;
        psfl = null;
        customCardSelectionListener = null;
        popupListener = null;
        customPageSorterKeyEventListener = null;
        cleanUpImageBuffers();

        ((DefaultMutableTreeNode) getRoot()).removeAllChildren();

        if (cardStackTree != null) {
            cardStackTree.removeAll();
            cardStackTree.setModel(null);
            cardStackTree = null;
        }
        if (treeModel != null) {
            treeModel = null;
        }

        miniDataPanelFactory = null;

        if (customCardRenderer != null) {
            customCardRenderer.clear();
            customCardRenderer = null;
        }
        reviewDocument = null;

        mapRelativePositionMap.clear();
        for (Map.Entry<ItemId, MiniDataPanel> entry : miniDataPanels.entrySet()) {
            MiniDataPanel miniDataPanel = entry.getValue();
            miniDataPanel.clear();
        }
        miniDataPanels.clear();

        for (MiniCardPanel miniCardPanel : miniCardPanels) {
            miniCardPanel.clear();
        }
        miniCardPanels.clear();

        for (DefaultMutableTreeNode cardMutableTreeNode : childMutableTreeNodes) {
            cardMutableTreeNode.setUserObject(null);
        }
        childMutableTreeNodes.clear();

        super.clear();
    }

    /**
     * update sets this to true only while it rebuilds.
     */
    public void setRebuildingIndex(boolean rebuildingIndex) {
        this.rebuildingIndex = rebuildingIndex;
    }

    public boolean isRebuildingIndex() {
        return rebuildingIndex;
    }

    /**
     * Rebuilds the tree from the document and then calls focusCardInViewer.
     */
    public void rebuildCardStackTree(boolean gotoCard) {
        rebuildCardStackTreeHelper();
        focusCardInViewer();
    }

    public void updateCurrentCardIndex() {
    }

    /**
     * Returns the overall card index of the specified card.
     *
     * @param cardNode
     */
    public int getCardIndexInDocument(DefaultMutableTreeNode cardNode) {
        int cardIndex = -1;  // By default when card is not found in tree we return -1, as in valid index begins from 0.
        DefaultMutableTreeNode problemNode = (DefaultMutableTreeNode) cardNode.getParent();
        if (problemNode == null) {
            LOG.severe("Overall card index is -1, parent of card might be unknown");
            return -1;
        }

        // The result is a zero-based index among all cards: the card's index inside its problem
        // plus the card counts of every earlier problem. Example: with problems holding 3 and 2
        // cards, the second card of the second problem gives 1 + 3 = 4. Only the children of
        // problem nodes are counted, so item nodes under cards do not shift the result.
        cardIndex = problemNode.getIndex(cardNode);
        for (int i = 0; i < getRoot().getIndex(problemNode); i++) {
            TreeNode pnode = getRoot().getChildAt(i);
            cardIndex += pnode.getChildCount();
        }

        return cardIndex;
    }

    @Override
    public void focusCardInViewer() {
    }

    public void focusCardInViewer(boolean gotoCard) {

    }

    public void focusProblemInViewer(boolean gotoCard) {
    }

    /**
     * Looks up the tree path of the current relative position; JTree.isVisible is false when any
     * ancestor is collapsed. Any exception is logged and reported as not visible.
     */
    public boolean isActiveCardVisible() {
        try {
            TreePath treePath = mapRelativePositionMap.get(lastSelectedItem);
            return cardStackTree.isVisible(treePath);
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Moves to the next relative position, which may be an item node rather than a card. At the
     * last position (the map size) nothing happens. Example: with 10 positions and
     * lastSelectedItem at 10, the call is a no-op.
     */
    public void nextCard() {
        if (lastSelectedItem + 1 <= mapRelativePositionMap.size()) {
            setRelativeSelection(lastSelectedItem + 1);
        }
    }

    /**
     * Position 1 is the lower bound, so the first card has no previous position.
     */
    public void previousCard() {
        if (lastSelectedItem - 1 >= 1) {
            setRelativeSelection(lastSelectedItem - 1);
        }
    }

    /**
     * The relative counter and map are reset before problems are re-added, because problemAdded
     * numbers every card and item node as it inserts it. Problems 1 through the count read into
     * nMaxProbs are each added at their own index, so they stay in document order.
     */
    public void rebuildCardStackTreeHelper() {
        resetRelativeIndex();
        mapRelativePositionMap.clear();
        ((DefaultMutableTreeNode) getRoot()).removeAllChildren();

        //Show wait cursor when creating the Document Tree / Cards.
        Application.getINSTANCE().setWaitCursor();
        int nProbNum;
        int nMaxProbs;
        /* Number probs*/
        nProbNum = 1;
        nMaxProbs = DocProperty.getProperty(this.mDoc.getWnd().getExecContext().getId(), 5);
        while (nProbNum <= nMaxProbs) {
            problemAdded(nProbNum);
            nProbNum++;
        }
        //After creating the Document Tree / all Cards, put the cursor back to default.
        Application.getINSTANCE().setDefaultCursor();
    }

    /**
     * The model is cleared and reloaded before the rebuild so the tree drops its old rows;
     * afterwards every node is expanded so all cards and items show.
     */
    public void update() {
        setRebuildingIndex(true);

        ((DefaultMutableTreeNode) getRoot()).removeAllChildren();
        getTreeModel().reload();
        rebuildCardStackTree(true);
        resumeTimers();
        this.expandAll();
        setRebuildingIndex(false);

        // Reselection and the jump in the document run in a later event-queue task. The
        // shuttingDown check keeps that task from using reviewDocument after shutdown has set it
        // to null.
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        if (!shuttingDown) {
                            setRelativeSelection(lastSelectedItem);
                            reviewDocument.goToCard(lastSelectedItem);
                        }
                    }
                });
    }

    /**
     * Selects and shows the document's last master card, using the card number as a relative
     * position key.
     */
    public void setFocusToLastQuestion() {
        int lastCard = reviewDocument.getLastMasterDocumentCard();
        setRelativeSelection(lastCard);
        reviewDocument.goToCard(lastCard);
        scrollToTheLastNode();
    }

    /**
     * Adds one child node per response item of each widget on the given card. Widget indexes 1 to
     * 4 are queried, and the scan stops at the first index that returns no guid.
     */
    public void aggregatedCardAdded(DefaultMutableTreeNode cardNode, long execContextId, int prob, int card) {
        int cardIndex = DocProperty.getOverallCardIndex(execContextId, prob, card);
        // We need to get every c1widget created on the current card and add it to the tree

        int widgetCount = 4;
        for (int widgetIndex = 1; widgetIndex <= widgetCount; widgetIndex++) {
            // Extract widget's guid
            String widgetId = ApplWrapper.getC1WidgetGuid(execContextId, cardIndex, widgetIndex);

            if (widgetId == null) {
                // stop looking, no more widgets in this card
                break;
            }

            /* A widget may have multiple response items; the number of
             * responses is determined from the response format.
             */

            // Process Response Format
            int numberOfResponseItems = 1;
            // Backslash-newline pairs are removed, then the format is split on the broken-bar
            // character, and the number of parts is the number of items. Example: a format x¦y¦z
            // gives 3 items with indices 0, 1 and 2, labelled A, B and C. A widget with no format
            // keeps one item.
            String responseFormat = ApplWrapper.getResponseFormatByGuid(widgetId);
            if (responseFormat != null) {
                responseFormat = responseFormat.replaceAll("\\\\\\n", "");

                String[] count = responseFormat.split("\u00a6");
                numberOfResponseItems = count.length;
            }
            for (int i = 0; i < numberOfResponseItems; i++) {
                DefaultMutableTreeNode miniCardNode = new DefaultMutableTreeNode();
                childMutableTreeNodes.add(miniCardNode);

                ItemId itemId = null;
                // A single item uses index -1 in its ItemId, so its key differs from the key of
                // part 0 of a multi-part widget.
                if (numberOfResponseItems == 1) {
                    itemId = ReviewWSAPI.itemIdGenerator(widgetId, -1);
                } else {
                    itemId = ReviewWSAPI.itemIdGenerator(widgetId, i);
                }

                // A cached panel for the same item is reused, so its state carries over a rebuild.
                // A new panel gets a letter label only when the widget has several items;
                // otherwise its label is empty.
                MiniDataPanel miniDataPanel = miniDataPanels.get(itemId);
                if (miniDataPanel == null) {
                    String labelId = "";
                    if (numberOfResponseItems > 1) {
                        labelId = getLabelID(i);
                    }
                    miniDataPanel = miniDataPanelFactory.createMiniDataPanelWithLabelId(labelId);
                    miniDataPanels.put(itemId, miniDataPanel);
                    miniDataPanel.setItemId(itemId);
                    miniDataPanel.setReviewDocument(reviewDocument);
                    miniDataPanel.setReviewApplication(reviewApplication);
                }
                // assign the DefaultMutableTreeNode a user data value
                miniCardNode.setUserObject(miniDataPanel);

                // Insert the node into the tree as a child.
                childMutableTreeNodes.add(miniCardNode);
                // Inserted at child position i under the card, then numbered right after the card
                // and any earlier items. Relative positions therefore run card, its items, next
                // card. Example: card 1 with two items takes 1, its items take 2 and 3, and card 2
                // takes 4.
                treeModel.insertNodeInto(miniCardNode, cardNode, i);
                insertPathInRelativeIndex(miniCardNode);
            }
        }
    }

    /**
     * Walks only the last problem node and registers each item panel under its cards as a
     * quick-poll monitoring listener. DefaultMutableTreeNode.getLastChild throws
     * NoSuchElementException when the root has no problems.
     */
    public void registerQPMonitoringListeners() {
        Enumeration problemEnum = root.getLastChild().children();
        while (problemEnum.hasMoreElements()) {
            TreeNode cardNode = (TreeNode) problemEnum.nextElement();
            Enumeration cardEnum = cardNode.children();
            while (cardEnum.hasMoreElements()) {
                DefaultMutableTreeNode miniCardNode = (DefaultMutableTreeNode) (TreeNode) cardEnum.nextElement();
                if (miniCardNode.getUserObject() instanceof MiniDataPanel) {
                    final MiniDataPanel miniDataPanel = (MiniDataPanel) miniCardNode.getUserObject();
                    miniDataPanel.registerAsQuickPollMonitoringListener();
                }
            }
        }
    }

    /**
     * Problem and card numbers are 1-based, hence the -1 when indexing children. The card node is
     * numbered before aggregatedCardAdded adds its items, which gives a card a smaller relative
     * position than its items. Each card panel and node is recorded so shutdown can clear them.
     */
    public void cardAdded(int beforeProblem, int beforeCard) {
        LOG.log(Level.FINER, "cardAdded(problemNumber: " + beforeProblem + " , cardNumber: " + beforeCard + ")");
        beginProcessing();

        TreeNode problemNode = getRoot().getChildAt(beforeProblem - 1);
        DefaultMutableTreeNode cardNode = new DefaultMutableTreeNode();
        int cardIndex = DocProperty.getOverallCardIndex(mDoc.getWnd().getExecContext().getId(), beforeProblem, beforeCard);
        MiniCardPanel miniCardPanel = new MiniCardPanel(mApp, mDoc, cardIndex);
        miniCardPanels.add(miniCardPanel);
        cardNode.setUserObject(miniCardPanel);
        childMutableTreeNodes.add(cardNode);
        treeModel.insertNodeInto(cardNode, (MutableTreeNode) problemNode, beforeCard - 1);

        insertPathInRelativeIndex(cardNode);
        aggregatedCardAdded(cardNode, mDoc.getWnd().getExecContext().getId(), beforeProblem, beforeCard);
        this.updateProblemNames();
    }

    /**
     * Inserts a node labelled with DEFAULT_PROBLEM and the number at index problem - 1, so
     * problems must be added in increasing order from 1. An out-of-range index is logged, and the
     * cards are still attempted. Then cards 1 through the count read for this problem are added.
     */
    public void problemAdded(int beforeProblem) {
        final int problem = beforeProblem;
        beginProcessing();
        try {
            DefaultMutableTreeNode problemNode = new DefaultMutableTreeNode(DEFAULT_PROBLEM + " " + problem);
            treeModel.insertNodeInto(problemNode, (DefaultMutableTreeNode) getRoot(), problem - 1);
        } catch (ArrayIndexOutOfBoundsException e) {
            LOG.log(Level.SEVERE, "problemAdded(problemNumber: " + problem + " )", e);
        }
        // card numbers run from 1 to the number of cards in the problem
        int cardStart = 1;
        int cardEnd = DocProperty.getProperty(mDoc.getWnd().getExecContext().getId(), problem, 6);
        for (int i = cardStart; i <= cardEnd; i++) {
            cardAdded(problem, i);
        }
        this.updateProblemNames();
        endProcessing();
    }

    public void cardMoved(int fromProblem, int fromCard, int toProblem, int toCard) {

    }

    public void problemMoved(int fromProblem, int toProblem) {

    }

    public void problemRenamed(int problem) {

    }

    public void cardSelected(int problem, int card) {

    }

    public boolean isCardSelected() {
        return false;
    }

    public void changeProblemName(String oldName, String newName, Boolean duplicate, int problem, boolean resetSelectionPath) {
    }

    public void cardDeleted(int problem, int card) {

    }

    public void problemDeleted(int problem) {

    }

    public void updateMenuState() {

    }

    public void gotoCard(int problem, int card) {

    }

    public void gotoCard(int problem, int card, boolean focusOnCurrentCard) {

    }

    public void makeCardVisible() {

    }

    public void renameProblem(int problemNumber) {

    }

    private void resetRelativeIndex() {
        relativeIndx = 0;
    }

    public int getLastSelectedItem() {
        return lastSelectedItem;
    }

    private void incrementRelativeIndex() {
        relativeIndx++;
    }

    private int getRelativeIndex() {
        return relativeIndx;
    }

    /**
     * The counter is incremented before storing, so keys run 1, 2, 3 with no gaps and the map size
     * equals the last key.
     */
    private void insertPathInRelativeIndex(DefaultMutableTreeNode node) {
        incrementRelativeIndex();
        TreePath treePath = new TreePath(node.getPath());
        mapRelativePositionMap.put(getRelativeIndex(), treePath);
    }

    /**
     * Scans positions 1 to the counter one by one. It returns 0 for a node not in the map, which
     * can never be a real position. The renderer calls this for every card row it paints.
     */
    public int getRelativePathIndex(DefaultMutableTreeNode node) {
        for (int i = 1; i <= getRelativeIndex(); i++) {
            TreePath currentTreePath = new TreePath(node.getPath());
            if (currentTreePath.equals(mapRelativePositionMap.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Does nothing once shutdown has removed the tree. The tree selection changes only when
     * mFocusOnSelectCard is set, but lastSelectedItem and the next/previous actions are updated
     * either way.
     */
    public void setRelativeSelection(int pageId) {
        TreePath treePath = mapRelativePositionMap.get(pageId);
        if (getCardStackTree() == null) {
            return;
        }
        if (mFocusOnSelectCard) {
            getCardStackTree().setSelectionPath(treePath);
        }
        lastSelectedItem = pageId;
        updateNextAndPreviousActions();
    }

    /**
     * Scans positions 1 to the map size for the node's path. If the path is not found,
     * lastSelectedItem stays as it was; either way the view then scrolls to the current position.
     */
    public void setRelativeIndexFromPath(DefaultMutableTreeNode selectedNode) {
        TreePath treePath = new TreePath(selectedNode.getPath());
        for (int i = 0; i < mapRelativePositionMap.size(); i++) {
            if (treePath.equals(mapRelativePositionMap.get(i + 1))) {
                lastSelectedItem = i + 1;
            }
        }
        scrollToSelectedItem();
    }

    /**
     * Acts only when the current row is visible. The selection is set only when it differs, so an
     * already selected row is not selected again.
     */
    public void scrollToSelectedItem() {
        if (isActiveCardVisible()) {
            TreePath treePath = mapRelativePositionMap.get(lastSelectedItem);
            getCardStackTree().scrollPathToVisible(treePath);
            if (!treePath.equals(getCardStackTree().getSelectionPath())) {
                getCardStackTree().setSelectionPath(treePath);
            }
        }
    }

    /**
     * Uses the document's last card index as a relative position key.
     */
    public void scrollToTheLastNode() {
        TreePath treePath = mapRelativePositionMap.get(reviewDocument.getLastCardIndex());
        getCardStackTree().scrollPathToVisible(treePath);
    }

    /**
     * Returns the panel that received the model, or null when the model has no item id or no panel
     * exists yet for that id.
     */
    public MiniDataPanel setActivityGuidModelToMiniDataPanel(ActivityGuidModel activityGuidModel) {
        ItemId itemId = activityGuidModel.getItemId();
        if (itemId != null) {
            MiniDataPanel miniDataPanel = miniDataPanels.get(itemId);
            if (miniDataPanel != null) {
                miniDataPanel.setActivityGuidModel(activityGuidModel);
                return miniDataPanel;
            }
        }
        return null;
    }

    /**
     * Lets both item actions update against the document window after each selection change.
     */
    private void updateNextAndPreviousActions() {
        ((NextPageAction) mApp.getActionManager().getAction("action.review.nextItem")).updateAction(reviewDocument.getWnd());
        ((PrevPageAction) mApp.getActionManager().getAction("action.review.prevItem")).updateAction(reviewDocument.getWnd());
    }

    /**
     * Relative position that the renderer also treats as active when the document's selection
     * level is 2.
     */
    private int lastMiniCardPanel;

    public int getLastMiniCardPanel() {
        return lastMiniCardPanel;
    }

    public void setLastMiniCardPanel(int lastMiniCardPanel) {
        this.lastMiniCardPanel = lastMiniCardPanel;
    }

    public int reviewDocumentSelectionLevel() {
        return reviewDocument.getSelectionLevel();
    }

    /**
     * Maps a zero-based part index to a label. Indexes 0 to 25 give the letters A to Z through
     * code point 65 + index, and 26 upward give numbers starting at 1. Example: 2 gives C, 26
     * gives 1 and 30 gives 5. Negative input ends in IllegalArgumentException.
     */
    public static String getLabelID(int numberOfParts) {
        char[] chars;
        chars = Character.toChars(65 + numberOfParts);
        if (numberOfParts >= 0 && numberOfParts < 26) {
            // A - Z -> 0 - 25
            return Character.toString(chars[0]);
        } else if (numberOfParts > 25) {
            // > 25 numbers
            int reducedIndex = numberOfParts - 25;
            return Integer.toString(reducedIndex);
        } else {
            throw new IllegalArgumentException("numberOfParts can not be a negative value");
        }
    }

    /**
     * Cleans image buffers once a scroll has settled. Events that arrive while the thumb is still
     * being dragged are ignored, and so is every event while the viewer is suspended.
     */
    private class AdjustmentZacListener implements AdjustmentListener {

        public void adjustmentValueChanged(AdjustmentEvent e) {
            if (!isSuspended()) {
                // when the scroll bar is being adjusted then don't do anything, wait until the scroll bar stops adjusting
                if (!mCardStackScrollPane.getVerticalScrollBar().getValueIsAdjusting()) {
                    cleanUpImageBuffers();
                }
            }
        }
    }
}
