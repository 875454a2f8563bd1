package com.ti.et.reviewws.controller;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityExtensionFactory;
import com.ti.et.app.actions.controller.AutohidePanelAction;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.actions.controller.AddTileAction;
import com.ti.et.reviewws.actions.controller.CloseDocumentAction;
import com.ti.et.reviewws.actions.controller.CloseTileAction;
import com.ti.et.reviewws.actions.controller.ExtensibleAction;
import com.ti.et.reviewws.actions.controller.NextPageAction;
import com.ti.et.reviewws.actions.controller.OpenForReviewAction;
import com.ti.et.reviewws.actions.controller.PrevPageAction;
import com.ti.et.reviewws.actions.controller.SaveQPasTNSAction;
import com.ti.et.reviewws.actions.controller.SaveToPortfolioAction;
import com.ti.et.reviewws.actions.controller.SelectReviewTabAction;
import com.ti.et.reviewws.actions.controller.ShowCorrectAnswerAction;
import com.ti.et.reviewws.actions.controller.ShowDataViewAction;
import com.ti.et.reviewws.actions.controller.ToggleableExtensibleAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class is responsible for managing actions from within Review. Actions
 * are needed for each menu item, toolbar item, etc. in the Review UI.
 */
public class ReviewActionManager extends ADocumentActionManager implements
		PerspectiveChangeListener, DocumentListenerInterface
{

	/*-------------------------------------------------------------------------
	 * Class Variables
	 *-----------------------------------------------------------------------*/
	// Local var to hold actions from parent application
	String[] actionsFromParentApp = { 
		"action.resetPerspective", 
		"action.myfilesPerspective",
		"action.nspirePerspective", 
		"action.classPerspective", 
		"action.portfolioPerspective", 
		"action.changeLocale", 
		"action.exit", 
		"action.captureSelectedHandheld", 
		"action.standardScreenCapture", 
		"action.viewScreenCapture", 
		"action.clearHandhelds", 
		"action.documentSettingsHH", 
		"action.enterPressToTest",
		"action.enterPressToTestCode", 
		"action.exitPressToTest" };
	
	// Local var to hold actions from the Nav App
	String[] actionsFromNavApp = { 
		"action.review.file.sendQPToMissin",
		"action.navigatorws.file.quickPoll", 
		"action.navigatorws.file.startStopPoll", 
		"action.navigatorws.tools.allowDocumentAccess", 
		"action.navigatorws.tools.allowResubmit", 
		"action.navigatorws.file.launchTT",
		"action.navigatorws.file.networkMgr", 
		"action.navigatorws.classroom.beginEndClass",
		"action.navigatorws.classroom.pauseResumeClass", 
		"action.navigatorws.classroom.selectClass", 
		"action.navigatorws.classroom.resetStudentPasswords", 
		"action.navigatorws.window.screenCapture",
		"action.navigatorws.tools.captureClassWindow",
		"action.changeDatabaseLocation"};

	// Member Variables
	private MasterBaseAbstractAction saveToPortfolioAction;
	private MasterBaseAbstractAction saveQPasTNSAction;
	private MasterBaseAbstractAction closeDocumentAction;
	
	private MasterBaseAbstractAction copyAction;
	private MasterBaseAbstractAction deleteAction;
	private MasterBaseAbstractAction selectAllAction;
	private MasterBaseAbstractAction markCorrectAction;
	private MasterBaseAbstractAction markIncorrectAction;
	
	private MasterBaseAbstractAction addTileAction;
	private MasterBaseAbstractAction closeTileAction;
	private MasterBaseAbstractAction openForReviewAction;
	
	private MasterBaseAbstractAction showCorrectAction;
	private MasterBaseAbstractAction showResponsesAction;
	
	private MasterBaseAbstractAction hideSelectedAction;
	private MasterBaseAbstractAction showSelectedAction;
	
	private MasterBaseAbstractAction previousItemAction;
	private MasterBaseAbstractAction nextItemAction;
	
	// Tab Actions
	private MasterBaseAbstractAction applicationMenuAction;
	private MasterBaseAbstractAction pageSorterAction;
	private MasterBaseAbstractAction studentsAction;
	
	// Toolbar Actions
	private AutohidePanelAction autoHideLeftPanelAction;

	// View Actions
	private ArrayList<String> registeredExtensions = new ArrayList<String>();
	private List<ShowDataViewAction> showDataViewActions = new ArrayList<ShowDataViewAction>();


	/*-------------------------------------------------------------------------
	 * Class Constructors
	 *-----------------------------------------------------------------------*/
	/**
	 * Constructor for this action manager.
	 * 
	 * @param application
	 *            The Review application.
	 */
	public ReviewActionManager(ReviewApplication application)
	{
		super(application);

		registerListeners();
		// Initialize and Map the Actions
		initActions();
		initCmdToActionMap();
		// Add the Actions to the actions map for future lookups
		addActionsToVector();
	}


	/*-------------------------------------------------------------------------
	 * Public Methods
	 *-----------------------------------------------------------------------*/
	/**
	 * This method is for initializing all the actions for the Review
	 * application.
	 */
	public void initActions()
	{
		// Setup the Action Vector so that it will be populated before
		// initializing the local actions.
		super.initActions();

		// Initialize the commands for this ReviewActionManager
		saveToPortfolioAction = new SaveToPortfolioAction(mApp.getResourceManager(), "action.review.saveToPortfolio", (ReviewApplication) mApp);
		saveQPasTNSAction = new SaveQPasTNSAction(mApp.getResourceManager(), "action.review.saveQPasTNS", (ReviewApplication) mApp);
		closeDocumentAction = new CloseDocumentAction(mApp.getResourceManager(), "action.review.close", (ReviewApplication) mApp);
		
		copyAction = new ExtensibleAction((ReviewApplication) mApp, "action.review.copy");
		deleteAction = new ExtensibleAction((ReviewApplication) mApp, "action.review.delete");
		selectAllAction = new ExtensibleAction((ReviewApplication) mApp, "action.review.selectAll");
		
		markCorrectAction = new ExtensibleAction((ReviewApplication) mApp, "action.review.markCorrect");
		markIncorrectAction = new ExtensibleAction((ReviewApplication) mApp, "action.review.markIncorrect");
		
		showCorrectAction = new ShowCorrectAnswerAction((ReviewApplication) mApp, "action.review.showCorrect");
		showResponsesAction = new ToggleableExtensibleAction((ReviewApplication) mApp, "action.review.showResponses", true);
		
		hideSelectedAction = new ExtensibleAction((ReviewApplication) mApp, "action.review.hideSelected");
		showSelectedAction = new ExtensibleAction((ReviewApplication) mApp, "action.review.showSelected");
	
		previousItemAction = new PrevPageAction((ReviewApplication) mApp, "action.review.prevItem");
		nextItemAction = new NextPageAction((ReviewApplication) mApp, "action.review.nextItem");
		
		applicationMenuAction = new SelectReviewTabAction((ReviewApplication) mApp, "action.review.reviewTools", 0);
		pageSorterAction = new SelectReviewTabAction((ReviewApplication) mApp, "action.review.pageSorter", 1);
		studentsAction = new SelectReviewTabAction((ReviewApplication) mApp, "action.review.students", 2);

		autoHideLeftPanelAction = new AutohidePanelAction((ReviewApplication) mApp, "action.autohidePanel");

		openForReviewAction = new OpenForReviewAction(mApp.getResourceManager(), "action.review.open");
		
		addTileAction = new AddTileAction(mApp.getResourceManager(), "action.review.addTile", (ReviewApplication) mApp);
		closeTileAction = new CloseTileAction(mApp.getResourceManager(), "action.review.closeTile", (ReviewApplication) mApp);

	}

	/**
	 * Add the Actions to the actions map.
	 */
	public void addActionsToVector()
	{
		super.addActionsToVector();

		// Setup actions
		actionsMap.put("action.review.saveToPortfolio", saveToPortfolioAction);
		actionsMap.put("action.review.saveQPasTNS", saveQPasTNSAction);
		actionsMap.put("action.review.close", closeDocumentAction);
	
		actionsMap.put("action.review.copy", copyAction);
		actionsMap.put("action.review.delete", deleteAction);
		actionsMap.put("action.review.selectAll", selectAllAction);
		
		actionsMap.put("action.review.markCorrect", markCorrectAction);
		actionsMap.put("action.review.markIncorrect", markIncorrectAction);
		
		actionsMap.put("action.review.showCorrect", showCorrectAction);
		actionsMap.put("action.review.showResponses", showResponsesAction);
		
		actionsMap.put("action.review.hideSelected", hideSelectedAction);
		actionsMap.put("action.review.showSelected", showSelectedAction);
		
		actionsMap.put("action.review.prevItem", previousItemAction);
		actionsMap.put("action.review.nextItem", nextItemAction);
		
		actionsMap.put("action.review.reviewTools", applicationMenuAction);
		actionsMap.put("action.review.pageSorter", pageSorterAction);
		actionsMap.put("action.review.students", studentsAction);
		actionsMap.put("action.autohidePanel", autoHideLeftPanelAction);
		
		actionsMap.put("action.review.open", openForReviewAction);
		
		actionsMap.put("action.review.addTile", addTileAction);
		actionsMap.put("action.review.closeTile", closeTileAction);
		
		// Initialize the menu actions from the host for the review app
		actionsMap.put("action.numericMode", mApp.getParentApp().getActionManager().getAction("action.numericMode"));
		actionsMap.put("action.exactMode", mApp.getParentApp().getActionManager().getAction("action.exactMode"));
		
		// Walk through the string array and get and store the actions from the parent application
		for (String a : actionsFromParentApp)
		{
			actionsMap.put(a, mApp.getParentApp().getActionManager().getAction(a));
		}
		
		// Add the help actions of the parent application to the Action Map
		for (String a : AppActionManager.HelpActions) {
			actionsMap.put(a, mApp.getParentApp().getActionManager().getAction(a));
		}
		
		// Walk through the string array and get and store the actions from the nav ws application
		for (String a : actionsFromNavApp)
		{
			actionsMap.put(a, mApp.getParentApp().getAppDelegateManager().getDelegate("nav")
				.getActionManager().getAction(a));
		}
		
		// Setup the view actions
		for (IActivityExtensionFactory extension : (Set<IActivityExtensionFactory>) (Set) NspireJDK.getActivityExtensions())
		{
			ShowDataViewAction showDataViewAction = new ShowDataViewAction((ReviewApplication) mApp, extension);
			actionsMap.put(extension.getTitle(), showDataViewAction);
			showDataViewActions.add(showDataViewAction);
			registeredExtensions.add(extension.getTitle());
		}
		
		// Sort the registered extensions
		sortRegisteredExtensions();
	}

	/**
	 * Get the list of registered extensions for Review.
	 * 
	 * @return an ArrayList of extension titles
	 */
	public ArrayList<String> getRegisteredExtensions()
	{
		return registeredExtensions;
	}


	/*-------------------------------------------------------------------------
	 * Private Methods
	 *-----------------------------------------------------------------------*/
	/**
	 * Sort the registered extensions according to the value of their
	 * "Name" field.
	 */
	private void sortRegisteredExtensions()
	{
		ArrayList<String> sortedList = new ArrayList<String>();
		Set<String> names = new HashSet<String>();
		for (String s : registeredExtensions)
		{
			names.add((String) getAction(s).getValue("Name"));
		}
		List<String> sortedNames = new ArrayList<String>(names);
		Collections.sort(sortedNames);
		for (String sn : sortedNames)
		{
			for (String s : registeredExtensions)
			{
				if (sn.equals(getAction(s).getValue("Name")))
				{
					sortedList.add(s);
				}
			}
		}
		registeredExtensions = sortedList;
	}

	/**
	 * This method is for registering all of the actions being tracked by this
	 * class.
	 */
	private void registerListeners()
	{

		// --Register for document listeners
		mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);

		// --Register for perspective listeners
		mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);

	}

	/**
	 * This method is called when the application is shutting down.
	 * 
	 * Try and clean up all listeners that are defined in the class.
	 */
	public void unregisterListeners()
	{

		// --Unregister for perspective listeners
		mApp.getMainFrame().getPerspectiveManager().removePerspectiveChangeListener(this);

		// --Unregister for document listeners
		mFocusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
	}

	@Override
	public void perspectiveChanged(String oldMode, String newMode)
	{
		// This method is for future use.
	}

	@Override
	public void documentChanged(DocumentChangedEvent dce)
	{
		DocController docController = mFocusManager.getCurrentDocController();
		if (docController != null)
		{
			if (docController.getDocument() != null)
			{
				// Set the selection for device view mode
				docController.getDocumentMode().updateViewActionSelection(docController.getDocumentMode().isDeviceMode());
			}
		}

	}

	@Override
	public void documentOpened(DocumentOpenedEvent dce)
	{
		// --No action is needed for this.
	}

	@Override
	public void documentClosed(DocumentClosedEvent dce)
	{
		// If there are no more open windows disable the actions that need one
		if (mApp.getWindowCount() == 0)
		{
			disableActions(noWindowsOpenedActions);
		}
	}

	public void appDidOpen()
	{
		// Attach the autohide action to the left panel.
		autoHideLeftPanelAction.init(mApp.getPerspective().getLeftPanel());
	}

	/**
	 * This method is called when the application is shutting down.
	 * 
	 * Try and clean up all actions that are defined in the class.
	 */
	public void shutdown()
	{
		// First shutdown the listeners
		unregisterListeners();
		
		actionsMap.clear();
		
		for (ShowDataViewAction s : showDataViewActions)
		{
			s.clear();
		}
		showDataViewActions.clear();
		registeredExtensions.clear();

		// Menu actions to be cleaned up
		saveToPortfolioAction = null;
		saveQPasTNSAction = null;
		closeDocumentAction = null;
		
		((ExtensibleAction)copyAction).clear();
		copyAction = null;
		((ExtensibleAction)deleteAction).clear();
		deleteAction = null;
		((ExtensibleAction)selectAllAction).clear();
		selectAllAction = null;
		
		((ExtensibleAction)markCorrectAction).clear();
		markCorrectAction = null;
		((ExtensibleAction)markIncorrectAction).clear();
		markIncorrectAction = null;

		addTileAction = null;
		closeTileAction = null;

		openForReviewAction = null;
		
		showCorrectAction = null;
		
		((ExtensibleAction)showResponsesAction).clear();
		showResponsesAction = null;
		
		((ExtensibleAction)hideSelectedAction).clear();
		hideSelectedAction = null;
		((ExtensibleAction)showSelectedAction).clear();
		showSelectedAction = null;
	
		((PrevPageAction)previousItemAction).clear();
		previousItemAction = null;
		((NextPageAction)nextItemAction).clear();
		nextItemAction = null;
		
		applicationMenuAction = null;
		pageSorterAction = null;
		studentsAction = null;

		autoHideLeftPanelAction = null;
	}
}
