/*
 * Shows one activity view (a tile) for the active review item below an image of the question, and
 * swaps tiles whenever the active item changes. Tiles are built from extension factories and
 * cached per document controller and item id. Returning to an item restores the tile last shown
 * for it, and the chosen factory and its data-view settings are written to the settings model when
 * leaving. Listeners for active-item changes, review document closing, keyboard focus and panel
 * resizing drive all updates. setActivityViewShowing is the one place that swaps the tile,
 * refreshes the question pane and notifies registered extension listeners. The constructor builds
 * the UI before registering listeners, and after shutdown the viewer's component fields are null,
 * so it cannot be used again.
 */
package com.ti.et.reviewws;

import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideSplitPane;
import com.ti.education.nspirejdk.IMathRenderer;
import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.education.nspirejdk.activity.IActivityExtensionFactory;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.settingsModel.IDataViewSettings;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.phoenix.app.PlugInManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.plaf.PreviewPanel;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.model.ActivityTileModel;
import com.ti.et.reviewws.settingsModel.ReviewSettingsModel;
import com.ti.et.reviewws.view.QuestionTextPane;
import com.ti.et.reviewws.view.ReviewFocusManager;
import com.ti.et.reviewws.view.utils.ReviewImageUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A viewer for all the ActivityViews.
 *
 */
public class ActivityGridViewer {

    private static final Logger LOG = Logger.getLogger(ActivityGridViewer.class.getName());

    /**
     * Used both to measure and to render the question text, so the measured size matches the
     * rendered image.
     */
    public static final int IMAGE_FONT_SIZE = 20;

    /**
     * The outer most container for this ActivityGridViewer
     */
    private JPanel viewerComponent;

    /**
     * This ActivityGridViewer requires a preview panel.
     */
    private PreviewPanel previewPanel;

    /**
     * The splitPane that will contain the questionTextPane (top) and the
     * tilePanel (bottom)
     */
    private JideSplitPane splitPane;

    /**
     * The panel that will contain the current ActivityView showing
     */
    private JPanel tilePanel;

    /**
     * The currently displayed activityView
     */
    private ActivityView currentActivityView;

    /**
     * The divider location also serves as the question pane height; it is reapplied on every
     * question pane refresh.
     */
    private QuestionTextPane questionTextPane;
    private int customQuestionPaneHeight;

    /**
     * Fixed pixel size requested for background images of the image-based item types.
     */
    private static final int REVIEW_IMAGE_WIDTH = 500;
    private static final int REVIEW_IMAGE_HEIGHT = 400;

    /**
     * Stores the active guid so we can track guid changes and know when to
     * refresh our control.
     */
    private ItemId activeItemId;

    /**
     * Captured on each active-item change; saveDataViewSettings reads them before they are
     * replaced, so at that moment they still describe the item being left.
     */
    private DocController activeDocController;
    private ReviewSettingsModel activeSettingsModel;
    private ActivityDocumentModel activeDocumentModel;

    /**
     * The ActivityViews we have to display.
     * <p>
     * The key is a DocController, then an ItemId.
     */
    private final ConcurrentHashMap<DocController, ConcurrentHashMap<ItemId, List<ActivityView>>> tileSetsDocController = new ConcurrentHashMap<DocController, ConcurrentHashMap<ItemId, List<ActivityView>>>();

    /**
     * Per controller and item, the tile last shown; when the item becomes active again this takes
     * precedence over choosing a default factory.
     */
    private final ConcurrentHashMap<DocController, ConcurrentHashMap<ItemId, ActivityView>> lastTileSelectedByGuidList = new ConcurrentHashMap<DocController, ConcurrentHashMap<ItemId, ActivityView>>();

    /**
     * Fallback extension factory used when no loaded plugin fits.
     */
    private final DefaultAnalysisFactory defaultAnalysisFactory = new DefaultAnalysisFactory();

    private ReviewApplication mApp;

    /**
     * Notified in registration order by extensionUpdated; the same listener registered twice is
     * notified twice.
     */
    private final ArrayList<IActiveExtensionListener> extensionUpdateListenerList = new ArrayList<IActiveExtensionListener>();

    /**
     * Both borders are 3 pixels wide, so switching between the highlight and the empty border does
     * not shift the layout.
     */
    private final Border highlightBorder = BorderFactory.createMatteBorder(3, 3, 3, 3, UIManager.getColor("textHighlight"));
    private final Border controlBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

    private ActivityGridViewerPropertyChangeListener activityGridViewerPropertyChangeListener = new ActivityGridViewerPropertyChangeListener();

    private GuidListener guidListener = new GuidListener();

    private ReviewWSListener reviewWSListener = new ReviewWSListener();

    private PreviewPanelComponentListener previewPanelComponentListener;

    private HighlightBorderHelper highlightBorderHelper;

    /**
     * Add any required listeners
     */
    private void addListeners() {
        // shutdown removes these same three listener instances, so the fields must still hold them
        // when shutdown runs.
        ActivityDocumentModel.addActiveGuidListener(guidListener);
        ReviewWSAPI.addReviewWSListener(reviewWSListener);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(activityGridViewerPropertyChangeListener);
    }

    /**
     * Sets the border for the active activity grid
     */
    private void setSelectedBorder(boolean b) {
        if (b) {
            previewPanel.setBorder(highlightBorder);
        } else {
            previewPanel.setBorder(controlBorder);
        }
    }

    /**
     * Returns the bordered outer preview panel, not viewerComponent, so callers get the container
     * that carries the highlight border.
     */
    public JPanel getViewerComponent() {
        return previewPanel;
    }

    /**
     * Constructor.
     */
    public ActivityGridViewer(ReviewApplication app) {
        this.mApp = app;

        // Defaults to 88 when no user property is stored; later divider moves overwrite it through
        // the listener added in setupUI.
        setCustomQuestionPaneHeight(app.getUserPropertyManager().getInteger("QuestionTextPane_Height", 88));

        setupUI();
        addListeners();
    }

    /**
     * Construct the GUI
     */
    private void setupUI() {

        // Nesting is previewPanel (border, resize listener), then viewerComponent (10/10/20/10
        // padding), then the vertical split pane with the question scroll pane on top and the tile
        // panel below.
        previewPanel = new PreviewPanel(new BorderLayout());
        previewPanel.setBorder(controlBorder);
        previewPanel.setBackground(CardViewer.backgroundColor);
        previewPanelComponentListener = new PreviewPanelComponentListener();
        previewPanel.addComponentListener(previewPanelComponentListener);

        viewerComponent = new JPanel(new BorderLayout());
        viewerComponent.setBorder(new EmptyBorder(10, 10, 20, 10));
        previewPanel.add(viewerComponent, BorderLayout.CENTER);

        splitPane = new JideSplitPane(JideSplitPane.VERTICAL_SPLIT);
        // Every divider move, whether made by the user or by updateQuestionTextPane, is stored as
        // the custom height, so the next refresh keeps the user's position.
        splitPane.addPropertyChangeListener("dividerLocation", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                Number value = (Number) evt.getNewValue();
                int divLoc = value.intValue();
                setCustomQuestionPaneHeight(divLoc);
            }
        });
        viewerComponent.add(splitPane, BorderLayout.CENTER);
        viewerComponent.setOpaque(false);

        // The top scroll pane for the QuestionTextPane
        questionTextPane = new QuestionTextPane();
        questionTextPane.setName("pane" + mApp.getResourceManager().lookupMessage("app.panel.review.questionTextPane.name"));
        JideScrollPane jsp = new JideScrollPane(questionTextPane,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jsp.setMinimumSize(new Dimension(50, 50));
        jsp.setMaximumSize(new Dimension(200, 200));
        splitPane.addPane(jsp);

        tilePanel = new JPanel();
        tilePanel.setLayout(new BorderLayout());
        tilePanel.setOpaque(false);

        splitPane.setOpaque(false);
        splitPane.addPane(tilePanel);

        highlightBorderHelper = new HighlightBorderHelper();
        // A click on the question pane or split pane moves focus to the current tile, and that
        // focus change makes the focus listener show the highlight border.
        jsp.addMouseListener(highlightBorderHelper);
        splitPane.addMouseListener(highlightBorderHelper);
    }

    /**
     * Components are cleared and their references set to null before the global listeners are
     * removed with the same instances added in addListeners.
     */
    public void shutdown() {
        previewPanel.removeComponentListener(previewPanelComponentListener);
        previewPanelComponentListener = null;
        previewPanel.clear();
        previewPanel = null;
        viewerComponent = null;
        splitPane = null;
        questionTextPane = null;
        tilePanel = null;
        highlightBorderHelper = null;
        ActivityDocumentModel.removeActiveGuidListener(guidListener);
        ReviewWSAPI.removeReviewWSListener(reviewWSListener);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(activityGridViewerPropertyChangeListener);
        activityGridViewerPropertyChangeListener = null;
        guidListener = null;
        reviewWSListener = null;
    }

    /**
     * Runs after every tile swap and on each resize, because the rendered text image depends on
     * the current pane width.
     */
    private void updateViews() {

        updateQuestionTextPane();
        tilePanel.doLayout();
        tilePanel.revalidate();
        viewerComponent.repaint();
    }

    /**
     * Runs when the active item has no remembered tile. Factory choice: first the class name saved
     * for this item in the settings model, then the first installed extension reporting
     * compatibility 11 for the model's contribution formats, then the default factory. A new tile
     * is created, cached and shown. If no controller or item is active, null is shown, which
     * clears the tile panel.
     */
    private void setTileToDefaultForActiveGuid() {

        ActivityView theView = null;
        if (activeDocController != null && activeItemId != null) {
            List<ActivityView> l = getTileListForGuid(activeDocController, activeItemId);

            IActivityExtensionFactory extFactory = null;
            ActivityGuidModel guidModel = ActivityDocumentModel.getDataModel();

            Set<IActivityExtensionFactory> activityExtensions = NspireJDK.getActivityExtensions();

            IActivityExtensionFactory extFactoryTemp = null;

            if (activeSettingsModel != null) {
                String extName = activeSettingsModel.getLastDataViewPerQuestion().get(activeItemId);
                if (extName != null) {
                    // try to find it
                    try {
                        // This class's loader is tried first. A ClassNotFoundException falls
                        // through to each plugin loader in turn, stopping at the first one that
                        // instantiates the class. Instantiation or access errors leave
                        // extFactoryTemp null, so the selection below takes over.
                        extFactoryTemp = (IActivityExtensionFactory) Class.forName(extName).newInstance();
                    } catch (InstantiationException ex) {
                        LOG.log(Level.SEVERE, ex.getMessage(), ex);
                    } catch (IllegalAccessException ex) {
                        LOG.log(Level.SEVERE, ex.getMessage(), ex);
                    } catch (ClassNotFoundException e) {
                        // Fall back to the plugin class loaders
                        boolean loadR = false;
                        for (int i = 0; i < PlugInManager.urlClassLoaders.size(); i++) {
                            try {
                                extFactoryTemp = (IActivityExtensionFactory) Class.forName(extName, true, PlugInManager.urlClassLoaders.get(i)).newInstance();
                                loadR = true;
                                break;
                            } catch (Exception ex) {
                                LOG.log(Level.FINEST, ex.getMessage(), ex);
                            }
                        }
                        // Failures of individual plugin loaders are logged at FINEST; the original
                        // error is logged as severe only when no loader succeeded.
                        if (!loadR) {
                            LOG.log(Level.SEVERE, e.getMessage(), e);
                        }
                    }

                }
            }

            // A factory created from the saved class name wins over the compatibility search.
            if (extFactoryTemp == null) {
                for (IActivityExtensionFactory extension : activityExtensions) {
                    // 11: excellent compatibility
                    if (extension.canVisualize(guidModel.getContributionFormats()) == 11) {
                        extFactory = extension;
                        break; // just grab the first one that fits perfectly.
                    }
                }
            } else {
                extFactory = extFactoryTemp;
            }

            if (extFactory == null) {//Doesnt support any loaded plugin. Hence use the default extension
                extFactory = defaultAnalysisFactory;
            }

            theView = createNewTileForExtensionFactory(extFactory);
            // Cached so that activityViewSelectedChanged can find this tile again by factory
            // identity.
            l.add(theView);
        }
        setActivityViewShowing(theView);
    }

    /**
     * Clears the visible tile but keeps the cached tiles and the last-selected records.
     */
    public void closeTile() {
        setActivityViewShowing(null);
    }

    /**
     * Creates both map levels on demand, so the result is never null and additions to the returned
     * Vector are stored in the cache.
     */
    private List<ActivityView> getTileListForGuid(DocController docController, ItemId itemId) {
        ConcurrentHashMap<ItemId, List<ActivityView>> l = tileSetsDocController.get(docController);
        if (l == null) {
            l = new ConcurrentHashMap<ItemId, List<ActivityView>>();
            tileSetsDocController.put(docController, l);
        }
        List<ActivityView> theViews = l.get(itemId);
        if (theViews == null) {
            theViews = new Vector<ActivityView>();
            l.put(itemId, theViews);
        }
        return theViews;
    }

    /**
     * Returns null when either key is null or nothing has been recorded for the pair.
     */
    private ActivityView getLastActiveTileForGuid(DocController docController, ItemId itemId) {
        ActivityView theView = null;
        if (docController != null && itemId != null) {

            ConcurrentHashMap<ItemId, ActivityView> l = lastTileSelectedByGuidList.get(docController);
            if (l != null) {
                theView = l.get(itemId);
            }

        }
        return theView;
    }

    /**
     * Records nothing while no tile is shown, so an earlier record for the item stays in place.
     */
    private void saveLastActiveTileForGuid(DocController docController, ItemId itemId) {
        if (docController != null && itemId != null && getActivityViewShowing() != null) {
            ConcurrentHashMap<ItemId, ActivityView> l = lastTileSelectedByGuidList.get(docController);
            if (l == null) {
                l = new ConcurrentHashMap<ItemId, ActivityView>();
                lastTileSelectedByGuidList.put(docController, l);
            }
            l.put(itemId, getActivityViewShowing());
        }
    }

    /**
     * Records the current tile for the current item first, then reuses a cached tile whose factory
     * is the same instance (compared with ==), or else creates one. If several cached tiles match,
     * the last one in the list wins. A null factory or no active item clears the panel.
     */
    public void activityViewSelectedChanged(IActivityExtensionFactory extFactory) {
        saveLastActiveTileForGuid(activeDocController, activeItemId);
        ActivityView theView = null;
        if (extFactory != null && activeDocController != null && activeItemId != null) {
            List<ActivityView> l = getTileListForGuid(activeDocController, activeItemId);

            for (ActivityView temp : l) {
                if (temp.getExtensionFactory() == extFactory) {
                    theView = temp;
                }
            }

            if (theView == null) {
                theView = createNewTileForExtensionFactory(extFactory);
                l.add(theView);
            }
        }
        setActivityViewShowing(theView);
    }

    /**
     * The saved settings are looked up by item id and then by the factory's canonical class name,
     * the same keys saveDataViewSettings writes. They are applied before init is called with a new
     * tile model over the current data model.
     */
    private ActivityView createNewTileForExtensionFactory(IActivityExtensionFactory extFactory) {
        IActivityExtension ext = extFactory.getExtensionInstance();
        ActivityGuidModel dataModel = ActivityDocumentModel.getDataModel();
        ActivityTileModel tileModel = new ActivityTileModel(dataModel);
        if (this.activeSettingsModel != null) {
            if (activeSettingsModel.getDataViewinformation() != null) {
                if (activeSettingsModel.getDataViewinformation().get(activeItemId) != null) {
                    Map<String, IDataViewSettings> insideMap = activeSettingsModel.getDataViewinformation().get(activeItemId);
                    IDataViewSettings dataViewSettings = insideMap.get(extFactory.getClass().getCanonicalName());
                    if (dataViewSettings != null) { // no settings may have been saved for this extension
                        ext.setDataViewSettings(dataViewSettings);
                    }
                }
            }

        }

        ext.init(tileModel);
        ActivityView theView = new ActivityView(extFactory, ext, tileModel, this);
        return theView;
    }

    /**
     * tilePanel holds at most one component after this, which getActivityViewShowing relies on.
     * Listeners receive the new extension, or null when the panel is cleared.
     */
    private void setActivityViewShowing(ActivityView theView) {
        currentActivityView = null;

        tilePanel.removeAll();

        if (theView != null) {
            tilePanel.add(theView, BorderLayout.CENTER);
            currentActivityView = theView;
            extensionUpdated(theView.getExtension());
        } else {
            extensionUpdated(null);
        }
        updateViews();
    }

    /**
     * Reads the tile from the panel instead of currentActivityView. The cast holds because
     * setActivityViewShowing is the only code here that adds to tilePanel.
     */
    public ActivityView getActivityViewShowing() {
        if (tilePanel.getComponentCount() > 0) {
            return (ActivityView) tilePanel.getComponent(0);
        }
        return null;
    }

    public void registerExtensionUpdateListener(IActiveExtensionListener listener) {
        extensionUpdateListenerList.add(listener);
    }

    public void unregisterExtensionUpdateListener(IActiveExtensionListener listener) {
        extensionUpdateListenerList.remove(listener);
    }

    /**
     * Updates the text display above the grid.
     */
    private void updateQuestionTextPane() {
        // The three image-based item types show the item's background image at 500x400; all other
        // items show their text rendered by the math renderer. A null image leaves the pane's
        // previous image in place. The divider is reset only when a data model exists.
        Image image = null;

        ActivityGuidModel dataModel = ActivityDocumentModel.getDataModel();

        if (dataModel != null) {
            if (dataModel.getItemModel() != null && (dataModel.getItemModel().getItemType() == ItemModel.ItemType.LABEL_ON_IMAGE || dataModel.getItemModel().getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCMR || dataModel.getItemModel().getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCSR)) {
                int partindex = dataModel.getItemId().getPart();
                // A part index of -1 becomes 0 only for label-on-image items; point-on-image items
                // pass -1 through unchanged.
                if (partindex == -1 && dataModel.getItemModel().getItemType() == ItemModel.ItemType.LABEL_ON_IMAGE) {
                    partindex = 0;
                }
                ReviewImageUtils util = new ReviewImageUtils(dataModel.getItemId(), activeDocController.getExecContext().getId());
                image = util.getGraphBackgroundImage(partindex, REVIEW_IMAGE_WIDTH, REVIEW_IMAGE_HEIGHT);
            } else {
                image = getImageFromCurrentModelItemText();
            }

            if (image != null) {
                questionTextPane.setImage(image);
            }

            // The divider listener stores every location, so reapplying the stored height keeps
            // the same value.
            splitPane.setDividerLocation(splitPane.getDividerAt(0), getCustomQuestionPaneHeight());
        }
    }

    /**
     * Call whenever something interesting happens on the active extension.
     *
     * @param ext
     */
    public void extensionUpdated(IActivityExtension ext) {
        // The question pane is refreshed before listeners are notified, so they see it already
        // updated.
        updateQuestionTextPane();
        for (IActiveExtensionListener listener : extensionUpdateListenerList) {
            listener.activeExtensionChanged(ext);
        }
    }

    /**
     * Returns null when there is no data model or renderer, or when the pane's parent has zero
     * width, as before the first layout; the resize listener calls updateViews again once the pane
     * has a width. The text is measured wrapped to that width at IMAGE_FONT_SIZE and then rendered
     * at exactly the measured size.
     */
    private Image getImageFromCurrentModelItemText() {

        Image retval = null;

        IActivityModel dataModel = ActivityDocumentModel.getDataModel();
        if (dataModel != null) {
            IMathRenderer mathRenderer = dataModel.getMathRenderer();

            // Size the text within the QuestionTextPane
            int width = questionTextPane.getParent().getWidth();
            if (mathRenderer != null && width > 0) {

                Dimension renderSize = mathRenderer.getRenderSize(dataModel.getItemText(), true, IMAGE_FONT_SIZE, width);
                Image questionTextImage = mathRenderer.renderMathString(dataModel.getItemText(), true, IMAGE_FONT_SIZE, renderSize.width, renderSize.height);

                retval = questionTextImage;
            }

        }
        return retval;
    }

    public void setCustomQuestionPaneHeight(int customQuestionPaneHeight) {
        this.customQuestionPaneHeight = customQuestionPaneHeight;
    }

    public int getCustomQuestionPaneHeight() {
        return customQuestionPaneHeight;
    }

    /**
     * Returns null when the application has no focus manager; the cast expects it to be a
     * ReviewFocusManager.
     */
    private DocController getCurrentDocController() {
        DocController docController = null;
        ReviewFocusManager rfm = (ReviewFocusManager) mApp.getFocusManager();
        if (rfm
                != null) {
            docController = rfm.getCurrentDocController();
        }
        return docController;
    }

    /**
     * Shuts down the extension of every tile cached for the controller, then removes both of its
     * cache entries. The tile panel is cleared when no controllers remain or when the removed
     * controller is the active one; otherwise the current tile stays.
     */
    public void removeDocControllerFromViewMap(DocController dc) {
        if (dc != null) {
            ConcurrentHashMap<ItemId, List<ActivityView>> l = tileSetsDocController.get(dc);
            ActivityView av = null;

            if (l != null) {
                List<ItemId> keysToRemove = new ArrayList<ItemId>();
                for (ItemId temp : l.keySet()) {

                    for (ActivityView temp2 : l.get(temp)) {
                        LOG.info("Shutting down extension view : " + temp2);
                        temp2.getExtension().shutdown();
                    }

                    keysToRemove.add(temp);

                }

                for (ItemId key : keysToRemove) {
                    l.remove(key);
                }
            }

            tileSetsDocController.remove(dc);
            lastTileSelectedByGuidList.remove(dc);

            // For example, removing an inactive controller while another controller remains skips
            // this block and leaves the visible tile alone.
            if (tileSetsDocController.size() == 0 || dc == activeDocController) {
                setActivityViewShowing(av);
                tilePanel.removeAll();
            }
        }

    }

    /**
     * For the active item, stores the showing tile's factory class name and its extension's
     * current data-view settings under the keys that tile creation reads later, then hands the
     * settings model back to the document model being left. Does nothing while no tile is shown.
     */
    private void saveDataViewSettings() {
        // We are switching away, save the data view settings so we can 
        // set it back when we come back.
        if (activeSettingsModel != null && getActivityViewShowing() != null) {
            String fullName = getActivityViewShowing().getExtensionFactory().getClass().getCanonicalName();
            activeSettingsModel.getLastDataViewPerQuestion().put(activeItemId, fullName);
            activeSettingsModel.addDataViewInformation(activeItemId, fullName, getActivityViewShowing().getExtension().getDataViewSettings());

            ActivityDocumentModel prevADM = activeDocumentModel;
            if (prevADM != null) {
                prevADM.setSettingsModel(activeSettingsModel);
            }

        }

    }

    /**
     * ActiveGuidListener
     */
    private class GuidListener implements ActivityDocumentModel.ActiveGuidListener {

        /**
         * The order matters: the last tile and its settings are saved under the old controller,
         * item and settings model before those fields are overwritten. The fields are then re-read
         * for the new item. The remembered tile for the new item is preferred, a default tile is
         * created otherwise, and a null item clears the panel.
         */
        @Override
        public void activeGuidChanged(ItemId oldItemId, ItemId newItemId) {
            String oldGuidAsString = oldItemId != null ? oldItemId.getQuestionUUID().toString() : "null";
            String newGuidAsString = newItemId != null ? newItemId.getQuestionUUID().toString() : "null";
            LOG.warning("GUID Changed, old=" + oldGuidAsString + " new=" + newGuidAsString);

            // Save off the last tile selected
            saveLastActiveTileForGuid(activeDocController, activeItemId);

            saveDataViewSettings();

            // Update the active item id
            activeItemId = newItemId;

            activeDocController = getCurrentDocController();
            activeDocumentModel = ActivityDocumentModel.getCurrentActivityDocumentModel();
            activeSettingsModel = activeDocumentModel.getSettingsModel();

            if (activeItemId != null) {
                // Figure out what to display
                if (getLastActiveTileForGuid(activeDocController, activeItemId) == null) {
                    setTileToDefaultForActiveGuid();
                } else {
                    setActivityViewShowing(getLastActiveTileForGuid(activeDocController, activeItemId));
                }
            } else {
                setActivityViewShowing(null);
            }

        }
    }

    /**
     * Saves the settings of the showing tile when the review document closes, since no active-item
     * change follows to trigger the save.
     */
    private class ReviewWSListener implements ReviewWSAPI.IReviewWSListener {

        @Override
        public void documentInReviewWSClosed() {
            saveDataViewSettings();
        }
    }

    /**
     * Attached to the question scroll pane and the split pane; does nothing while no tile is
     * shown.
     */
    private class HighlightBorderHelper extends MouseAdapter {

        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            if (currentActivityView != null) {
                currentActivityView.requestFocusInWindow();
            }
        }
    }

    private class ActivityGridViewerPropertyChangeListener implements PropertyChangeListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The focus manager reports all of its property changes here, not only focus-owner
            // changes; all of them are ignored while the review perspective is inactive.
            if (!mApp.isReviewPerspectiveActive()) {
                return;
            }

            Component activeComp = null;
            boolean inside = true;
            if (evt.getNewValue() instanceof Component) {
                activeComp = (Component) evt.getNewValue();
            }

            // Walks up the parent chain from the new value. The highlight is shown if any ancestor
            // is an ActivityView. A new value that is not a Component, or a chain with no tile,
            // clears it, because inside stays true.
            while (activeComp != null) {
                if (activeComp instanceof ActivityView) {
                    setSelectedBorder(true);
                    inside = false;
                    break;
                }
                activeComp = activeComp.getParent();
            }
            if (inside) {
                setSelectedBorder(false);
            }

        }
    }

    class PreviewPanelComponentListener extends ComponentAdapter {

        @Override
        public void componentResized(ComponentEvent evt) {
            // A resize changes the width available for the question text, so the image is rendered
            // again to fit.
            updateViews();
        }
    }
}
