/*
 * Builds the review status bar, which shows one of two layouts: the application-state item with a
 * card-layout panel holding the boldness and scale sliders, or the same state item with a
 * data-view switcher. The constructor creates every item, installs the slider layout, and
 * subscribes to document-mode, document and card-selection events obtained from the application's
 * focus manager. Those callbacks either flip which slider card is visible or clear the bar through
 * the inherited refresh() and re-add one of the two layouts. shutdown() undoes the registration
 * and releases the items, nulling the fields the callbacks read.
 */
package com.ti.et.reviewws.view;

import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentMode;
import com.ti.et.phoenix.document.controller.DocumentModeChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentModeListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentModeListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.statusBar.AppStatusBar;
import com.ti.et.phoenix.statusBar.ApplicationStateBarItem;
import com.ti.et.phoenix.statusBar.BoldnessSliderStatusBarItem;
import com.ti.et.phoenix.statusBar.ScaleSliderStatusBarItem;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedEvent;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedListener;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedListenerIterator;

import java.awt.CardLayout;

import javax.swing.JPanel;

public class ReviewStatusBar extends AppStatusBar implements DocumentModeListenerInterface, DocumentListenerInterface, CardSelectedListener {
    private static final long serialVersionUID = 3948050601131461608L;
    private ApplicationStateBarItem appStatusItem;

    private ReviewApplication mApp;
    private JPanel slidersPanel;
    private ScaleSliderStatusBarItem scaleSliderItem;
    private BoldnessSliderStatusBarItem boldnessSliderItem;
    private DataViewSwitcherStatusBarItem dataViewSwitcherStatusBarItem;
    /**
     * The iterators are kept so that unRegisterListeners removes this bar from the same instances
     * it was added to.
     */
    private DocumentModeListenerIterator mDocumentModeListenerIterator;
    private DocumentListenerIterator mDocumentListenerIterator;
    private CardSelectedListenerIterator mCardSelectedListenerIterator;

    /**
     * Card names under which the two sliders sit in slidersPanel's CardLayout, so only one slider
     * is visible at a time.
     */
    private final String BOLD_STRING = "BOLD";
    private final String SCALE_STRING = "SCALE";

    public ReviewStatusBar(ReviewApplication mApp) {
        this.mApp = mApp;
        mDocumentModeListenerIterator = this.mApp.focusManager().getDocumentModeListenerIterator();
        mDocumentListenerIterator = this.mApp.focusManager().getDocumentListenerIterator();
        // The cast requires the application's focus manager to be a ReviewFocusManager; any other
        // type throws ClassCastException here.
        mCardSelectedListenerIterator = ((ReviewFocusManager)(this.mApp.focusManager())).getCardSelectedListenerIterator();

        // initialize the status bar items
        initStatusBarItems();

        // The bar starts in the master-document layout; cardSelectedChange may later swap in the
        // aggregate layout.
        addMasterDocumentComponents();

        // register these as listeners
        registerListeners();

        setOpaque(false);
    }

    private void initStatusBarItems() {
        // initialize the application state item
        appStatusItem = new ApplicationStateBarItem(mApp);

        // initialize sliders item and current bold or scale render
        scaleSliderItem = new ScaleSliderStatusBarItem(mApp);
        boldnessSliderItem = new BoldnessSliderStatusBarItem(mApp);
        slidersPanel = new JPanel(new CardLayout());
        slidersPanel.add(boldnessSliderItem, BOLD_STRING);
        slidersPanel.add(scaleSliderItem, SCALE_STRING);

        // Align the content panel (and slider value) with what was read from the property manager
        String property = mApp.getParentApp().getUserPropertyManager().getUserProperty("view");
        CardLayout cLayout = (CardLayout)slidersPanel.getLayout();
        // A missing "view" property or any value other than "normal" selects the scale slider.
        if(property != null && property.equals("normal")) {
            cLayout.show(slidersPanel, BOLD_STRING);
        } else {
            cLayout.show(slidersPanel, SCALE_STRING);
        }

        // The sliders stay disabled until a non-aggregate card is selected, and documentClosed
        // disables them again.
        boldnessSliderItem.setEnabled(false);
        scaleSliderItem.setEnabled(false);

        // initialize data view switcher
        dataViewSwitcherStatusBarItem = new DataViewSwitcherStatusBarItem(mApp);
    }

    /**
     * Must run after unRegisterListeners, because every callback dereferences these fields and
     * would fail once they are null.
     */
    private void removeStatusBarItems() {
        appStatusItem.clear();
        appStatusItem = null;
        slidersPanel.removeAll();
        slidersPanel = null;
        boldnessSliderItem.clear();
        boldnessSliderItem = null;
        scaleSliderItem = null;
        // The switcher is detached here because removeMasterDocumentComponents leaves it in place,
        // and it is still present if an aggregate card was the last one selected.
        remove(dataViewSwitcherStatusBarItem);
        dataViewSwitcherStatusBarItem.clear();
        dataViewSwitcherStatusBarItem = null;
    }

    private void addMasterDocumentComponents() {
        add(appStatusItem, "vary"); // add a bar item
        add(slidersPanel, "flexible"); // adds space filler
    }

    private void removeMasterDocumentComponents() {
        remove(appStatusItem);
        remove(slidersPanel);
    }

    /**
     * Aggregate layout: the switcher takes the slot the slider panel holds in the master layout.
     */
    private void addAggregateComponents() {
        add(appStatusItem, "vary");
        add(dataViewSwitcherStatusBarItem, "flexible");
    }

    /**
     * Registers the status bar for document mode, card selection and document events
     */
    private void registerListeners() {
        // observe for document mode changes
        mDocumentModeListenerIterator.addDocumentModeListenerInterface(this);
        mCardSelectedListenerIterator.addCardSelectedListener(this);
        mDocumentListenerIterator.addDocumentListenerInterface(this);
    }

    private void unRegisterListeners() {
        mDocumentModeListenerIterator.removeDocumentModeListenerInterface(this);
        mCardSelectedListenerIterator.removeCardSelectedListener(this);
        mDocumentListenerIterator.removeDocumentListenerInterface(this);
        // Nulled after removal, so any later registration attempt fails instead of silently
        // re-subscribing.
        mDocumentModeListenerIterator = null;
        mDocumentListenerIterator = null;
        mCardSelectedListenerIterator = null;
    }

    /**
     * Shows the scale slider in device mode and the boldness slider otherwise
     * 
     * @param event
     */
    public void documentModeChanged(DocumentModeChangedEvent event) {
        DocumentMode documentMode = event.getDocumentMode();
        CardLayout cLayout = (CardLayout)slidersPanel.getLayout();
        // Device mode shows the scale slider and any other mode shows the boldness slider, the
        // same rule documentChanged applies.
        if(documentMode.isDeviceMode()) {
            cLayout.show(slidersPanel, SCALE_STRING);
        } else {
            cLayout.show(slidersPanel, BOLD_STRING);
        }
    }

    public void cardSelectedChange(CardSelectedEvent event) {
        // remove all
        refresh();
        // add aggregate related components if appropriate/otherwise add master document related components
        if(event.getCurrentSelectionType().equals("aggregate_card")) {
            // Only the exact string "aggregate_card" selects the aggregate layout, and every other
            // selection type falls through to the master layout.
            addAggregateComponents();
            dataViewSwitcherStatusBarItem.setEnabled(true);
        } else {
            addMasterDocumentComponents();

            // Returning to a master card re-enables the document-mode actions together with both
            // sliders.
            mApp.getActionManager().enableActions(ADocumentActionManager.docModeActions);
            boldnessSliderItem.setEnabled(true);
            scaleSliderItem.setEnabled(true);
        }
        // revalidate and repaint
        getParent().validate();
        // Components were swapped, so the parent is validated and repainted; the bar must already
        // sit in a container, otherwise getParent() returns null.
        getParent().repaint();
    }

    /**
     * Updates the selected slider item according to the mode of the current document
     */
    public void documentChanged(DocumentChangedEvent event) {
        // When no current window is reported, the visible slider is left unchanged.
        if(event.getCurrentNspireWindow() != null) {
            DocumentMode documentMode = event.getCurrentNspireWindow().getDocumentMode();
            CardLayout cLayout = (CardLayout)slidersPanel.getLayout();
            if(documentMode.isDeviceMode()) {
                cLayout.show(slidersPanel, SCALE_STRING);
            } else {
                cLayout.show(slidersPanel, BOLD_STRING);
            }
        }
    }

    public void documentOpened(DocumentOpenedEvent event) {
        // no need to implement

    }

    public void documentClosed(DocumentClosedEvent event) {
        // Resets to the master layout, which also drops the data-view switcher if an aggregate
        // card was showing.
        setStatusBarInitState();
        // disable the sliders
        boldnessSliderItem.setEnabled(false);
        scaleSliderItem.setEnabled(false);
    }

    public void setDataViewButtonVisible(String buttonName, boolean visibility) {
        dataViewSwitcherStatusBarItem.setDataViewButtonVisible(buttonName, visibility);
    }

    private void setStatusBarInitState() {
        refresh();
        addMasterDocumentComponents();
    }

    public void shutdown() {
        // The order matters: listeners are removed first so no callback runs against components
        // that are being removed or nulled.
        unRegisterListeners();
        removeMasterDocumentComponents();
        removeStatusBarItems();
        super.clear();
        removeAll();
    }

}
