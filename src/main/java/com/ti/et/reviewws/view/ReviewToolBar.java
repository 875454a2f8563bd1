/*
 * Builds the review perspective's toolbar from actions looked up by key in the application's
 * action manager. The constructor only sets the toolbar key and, outside Mac, a preferred size, so
 * init() must be called before the bar has any content. init adds controls left to right: save and
 * copy, a show-correct checkbox, capture, previous and next item, student format, and poll
 * controls. It then adds, only when the ResponseSimulator property is set, extra testing buttons,
 * and finally a document-view menu placed after an expansion.
 */
package com.ti.et.reviewws.view;

import com.jidesoft.swing.JideButton;
import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.et.phoenix.app.view.DocumentViewChooser;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.reviewws.ReviewApplication;

import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JMenu;

/**
 * Toolbar of the review perspective.
 */
public class ReviewToolBar extends PhxToolBar {
    private static final long serialVersionUID = 1L;

    /*--------------------------------------------------------------------------------------------------------------------------
     Private member variables
     --------------------------------------------------------------------------------------------------------------------------*/
    private ReviewApplication mApp;
    private JMenu docViewButton;

    /*--------------------------------------------------------------------------------------------------------------------------
     Constructor
     --------------------------------------------------------------------------------------------------------------------------*/

    public ReviewToolBar(ReviewApplication mApp) {
        super("app.panel.review.toolBar");
        this.mApp = mApp;
        // The fixed preferred size applies only to non-Mac platforms, so on Mac the toolbar keeps
        // its default size.
        if(!PlatformManagementFactory.isMac()) {
            setPreferredSize(defualtToolBarDimension);
        }
    }

    /*--------------------------------------------------------------------------------------------------------------------------
     Public methods
     --------------------------------------------------------------------------------------------------------------------------*/
    /**
     * Initializes the toolbar.
     */
    public void init() {
        // SAVE TO PORTFOLIO
        createJideButton("action.review.saveToPortfolio");
        // COPY
        createJideButton("action.review.copy");
        // SEPARATOR
        this.addSeparator();
        // SHOW CORRECT
        createCheckBox("action.review.showCorrect");
        this.addSeparator();
        // The capture action is added through the main frame's application toolbar helper rather
        // than createJideButton.
        mApp.getMainFrame().getAppToolBar().addAppToolBarItems(this, mApp.getActionManager().getAction("action.captureSelectedHandheld"));
        this.addSeparator();
        createJideButton("action.review.prevItem");
        createJideButton("action.review.nextItem");
        this.addSeparator();

        mApp.getMainFrame().getAppToolBar().addAppToolBarStudentFormat(this, mApp.getName());
        // CREATE QUICK POLL
        createJideButton("action.navigatorws.file.quickPoll");
        // START STOP POLL
        JideButton startStopPollActionButton = createJideButton("action.navigatorws.file.startStopPoll");
        // The start/stop poll button takes its text from the action's NAME value, so it displays a
        // label in addition to any icon.
        startStopPollActionButton.setText((String)(mApp.getActionManager().getAction("action.navigatorws.file.startStopPoll").getValue(javax.swing.Action.NAME)));
        ActionSupportForJDK5.install(startStopPollActionButton);

        // included for testing with the response simulator
        if((System.getProperty("ResponseSimulator") != null) && (System.getProperty("ResponseSimulator").length() > 0)) {
            // This block runs only when the ResponseSimulator system property exists and is
            // non-empty, and it adds four testing buttons behind a separator.
            this.addSeparator();
            // OPEN
            JideButton myOpenButton = createJideButton("action.review.open");
            // The open button's label comes from the resource key "action.review.open.text".
            myOpenButton.setText(mApp.getResourceManager().lookupMessage("action.review.open.text"));
            // OPEN DOCUMENT
            createJideButton("action.openDocument");
            // ADD TILE
            createJideButton("action.review.addTile");
            // CLOSE TILE
            createJideButton("action.review.closeTile");
        }

        DocumentViewChooser view = new DocumentViewChooser(mApp, false);
        docViewButton = view.getDocumentViewMenu();
        docViewButton.setMargin(new Insets(4, 4, 4, 4));
        // Stretch is enabled and an expansion is added before the menu, so the document-view menu
        // sits after the filler at the toolbar's far end.
        this.setStretch(true);
        this.addExpansion();
        this.add(docViewButton);

    }

    /**
     * Looks up the action by key and lets the base toolbar create and add the button, which is
     * returned so callers can adjust its text.
     */
    private JideButton createJideButton(String actionKey) {
        JideButton button = createToolBarButton(mApp.getActionManager().getAction(actionKey));
        return button;
    }

    private JCheckBox createCheckBox(String actionKey) {
        // The label key is the action key plus ".text", so "action.review.showCorrect" reads its
        // text from "action.review.showCorrect.text".
        String text = mApp.getResourceManager().lookupMessage(actionKey + ".text");
        JCheckBox checkBox = addToolbarCheckbox(mApp.getActionManager().getAction(actionKey), text);
        ActionSupportForJDK5.install(checkBox);
        return checkBox;
    }

    public void shutdown() {
        // Calls removeAll both on this toolbar and through super, emptying the components that
        // init added.
        removeAll();
        super.removeAll();
    }
}
