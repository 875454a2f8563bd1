/*
 * Shows an activity's contributions as a sortable, column-hideable Swing table with a toolbar, row
 * and header popup menus, and actions for marking correctness and hiding or showing rows. The app
 * hands over a model through init, which swaps listeners and calls resetContributions to rebuild
 * every row. After that, contributionReceived and contributionRemoved change single rows, and
 * contributionMap records which contribution each row stands for. Selection flows both ways: table
 * changes go to the model through announceSelected, and model changes come back through
 * selectedContributionsChanged, with bChangingMyOwnSelection and the selection listener's
 * suspend/resume stopping echoes. Actions must exist before the table, because both popup menus
 * look them up by key.
 */
package com.ti.et.reviewws.contributionListPlugin;

import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.education.nspirejdk.IClassConfigListener;
import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.education.nspirejdk.activity.settingsModel.IDataViewSettings;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.view.JTIToggleButtonMenuItem;
import com.ti.et.app.actions.view.ToggleAbstractAction;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.PersonParticipant;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.IReviewWSInternalPlugin;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.reviewws.contributionListPlugin.view.IContributionTableToolbar;
import com.ti.et.reviewws.model.Contribution;
import com.ti.et.reviewws.model.EmptyActivityModel;
import com.ti.et.reviewws.model.TeacherContribution;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedEvent;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedListener;
import com.ti.et.reviewws.view.ContributionsToolbar;
import com.ti.et.reviewws.view.utils.GenericFocusTraversalPolicy;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

public class ActivityTableExtension implements IActivityExtension, IReviewWSInternalPlugin, IClassConfigListener, CardSelectedListener {

	private final static Logger LOGGER = Logger.getLogger(ActivityTableExtension.class.getName());
	private JPanel myPanel = null;
	private IActivityModel activityModel;
	private ActivityContributionTable myTable;
	private HideTableColumnModel myColumnModel;
	private JScrollPane myScrollPane;
	private MySortableTableModelDecorator mSortableModel;

	private ContributionsToolbar contributionsToolbar;

	/**
	 * Remembers the time column's visibility for QP models, so leaving assignment mode (where the
	 * column is forced hidden) restores what the user last chose.
	 */
	private boolean isTimeColumnVisibleOnMonitoring = true;

	/**
	 * True when the user action (i.e with the extension) is producing a new
	 * currentContributionId
	 */
	private boolean bChangingMyOwnSelection = false;
	private ChangedColumnModelListener changedColumnListener;
	private ContributionSelectionListener contribSelectionListener;

	/**
	 * Maps each contribution id to the contribution whose row is in the table, including
	 * placeholder rows from non-displayable first contributions; blank rows made for erased
	 * contributions have no entry.
	 */
	private HashMap<IContributionId, IContribution> contributionMap = new HashMap<>();
	private IUserPropertyManagement propertyManager = null;
	/**
	 * Replaced as a whole by announceSelectedUncontributedParticipants, which stores the caller's
	 * set itself rather than a copy.
	 */
	private Set<IParticipant> selectedParticipantsWithoutContributionsInTable = new HashSet<>();
	private Map<String, MasterBaseAbstractAction> actionMap = new HashMap<>();
	private IDataViewSettings dataViewSettings;
	/**
	 * Participants whose only row comes from a non-displayable contribution; their next
	 * displayable contribution replaces that row instead of adding a second one.
	 */
	private Set<IParticipant> participantsWithFirtsContributionEmpty = new HashSet<>();
	/**
	 * Gates updateDisplay and the selection restore in contributionReceived, so hidden extensions
	 * skip repaint work.
	 */
	private boolean isVisibleExtension;
	private GenericFocusTraversalPolicy focusTraversalPolicy;

	/**
	 * createActions must run before initialize, because setupTableInfrastructure builds popup
	 * menus from the action map.
	 */
	public ActivityTableExtension() {
		// initialize the actions
		createActions();
		initialize();
	}

	/**
	 * Registering as a class config listener is what later delivers nameFormatChanged,
	 * classStarted and classEnded.
	 */
	protected void initialize() {
		NspireJDK.addClassConfigListener(this);

		// creates the table infrastructure
		setupTableInfrastructure();

		// setup the main view
		setupPanel();
	}

	/**
	 * The enable checks at the end run while no table exists; they still work because both
	 * selection sources are empty, so getSelectedRows never reaches the table model.
	 */
	private void createActions() {
		actionMap.put("action.review.showResponses", new ShowStudentResponsesAction());
		actionMap.put("action.review.showNameColumn", new HideNameColumnAction());
		actionMap.put("action.review.showResponseColumn", new HideResponseColumnAction());
		actionMap.put("action.review.showTimeColumn", new ShowTimeColumnAction());

		actionMap.put("action.review.markCorrect", new MarkCorrectAction());
		actionMap.put("action.review.markIncorrect", new RemoveCorrectAction());
		actionMap.put("action.review.hideSelected", new HideSelectedResponsesAction());
		actionMap.put("action.review.showSelected", new ShowSelectedResponsesAction());
		actionMap.put("action.review.selectAll", new SelectAllContributionsAction());

		// disable mark correctness actions
		setMarkCorrectActionsEnabled();

		// disable show/hide toggle button
		setShowHideActionsEnabled();
	}

	/**
	 * Clear dependencies to non-GC objects.
	 */
	public void clearDependenciesActivityTableExtension() {
		// remove listener
		NspireJDK.removeClassConfigListener(this);

		// clear current selection
		NspireJDK.setExtensionChangedContrSelection(null);

		// The policy is only created by init with a non-null model, so the panel needs unhooking
		// only in that case.
		if (focusTraversalPolicy != null) {
			// Clears previous references
			focusTraversalPolicy.clear();
			myPanel.setFocusTraversalPolicy(null);
			focusTraversalPolicy = null;
		}
	}

	public MasterBaseAbstractAction getAction(String key) {
		return actionMap.get(key);
	}

	protected IResourceManagement getResourceManager() {
		return ReviewWSAPI.getApplication().getResourceManager();
	}

	protected IActionManager getActionManager() {
		return ReviewWSAPI.getApplication().getActionManager();
	}

	/**
	 * Unknown keys are ignored, so a missing action never throws here.
	 */
	private void setActionEnabled(String key, boolean b) {
		if (getAction(key) != null) {
			getAction(key).setEnabled(b);
		}
	}

	/**
	 * Flips the visibility of the given column index; callers pass 1 for names, 2 for responses
	 * and 3 for time.
	 */
	private void hideShowColumn(int index) {
		boolean columnVisible = getTableColumnModel().isColumnVisible(index);
		getTableColumnModel().setColumnVisible(index, !columnVisible);
	}

	/**
	 * Manages the action event to show/hide the selected rows
	 * 
	 * @param hideSelectedResponses
	 *            hide or show selected rows
	 * 
	 */
	@SuppressWarnings("unchecked") //$NON-NLS-1$
	public void showSelectedContributions(boolean hideSelectedResponses) {
		// The flag is written unchanged into column 0 of each selected row, which
		// setShowHideActionsEnabled reads as the row's visible state; the show action passes true
		// and the hide action false. Selection is captured first because editing rows can change
		// the table selection, and it is restored only for the true case, since the hide action
		// clears selection afterwards anyway.
		List selectedRows = getSelectedRows();
		ArrayList currentlySelectedContributionIds = getCurrentlySelectedContributionIds();
		ArrayList currentlySelectedParticipantsWithoutContributions = getCurrentlySelectedParticipantsWithoutContributions();

		for (Iterator iterator = selectedRows.iterator(); iterator.hasNext();) {
			Integer i = (Integer) iterator.next();
			// Row indices come from the sorted decorator, so they are view rows, not positions in
			// the underlying model.
			getSortableModelDecorator().setValueAt(hideSelectedResponses, i, 0);
		}

		updateDisplay();
		enableContributionActions();

		if (hideSelectedResponses) {
			restoreContributionSelectionInTable(currentlySelectedContributionIds, currentlySelectedParticipantsWithoutContributions);
		}

		LOGGER.info("Showing contributions through the menu options"); //$NON-NLS-1$
	}

	@SuppressWarnings("unchecked") //$NON-NLS-1$
	private List<Integer> getSelectedRows() {
		List list = new ArrayList();

		for (IContributionId cid : getCurrentlySelectedContributionIds()) {
			int rowIndexForContributionId = getSortableModelDecorator().getRowIndexForContributionId(cid);

			if (rowIndexForContributionId >= 0) {
				list.add(rowIndexForContributionId);
			}
		}

		for (IParticipant p : getCurrentlySelectedParticipantsWithoutContributions()) {
			int pIndex = getSortableModelDecorator().getRowIndexForParticipantDisplayId(p.getDisplayID());
			if (pIndex >= 0) {
				list.add(pIndex);
			}
		}

		return list;
	}

	/**
	 * Both mark actions stay disabled with no model or an empty selection; otherwise the model
	 * decides whether the selected ids can gain or lose the correct mark.
	 */
	private void setMarkCorrectActionsEnabled() {
		boolean enableMarkCorrect = false;
		boolean enableMarkIncorrect = false;

		if (getActivityModel() != null) {
			Set<IContributionId> selectedRows = getSelectedContributionIds();

			if (selectedRows != null && !selectedRows.isEmpty()) {
				enableMarkCorrect = getActivityModel().canAddCorrect(selectedRows);
				enableMarkIncorrect = getActivityModel().canRemoveCorrect(selectedRows);
			}
		}

		setActionEnabled("action.review.markCorrect", enableMarkCorrect);
		setActionEnabled("action.review.markIncorrect", enableMarkIncorrect);
	}

	/**
	 * Enables hide if any selected row is visible and show if any is hidden; a mixed selection
	 * such as row 2 visible and row 5 hidden enables both.
	 */
	private void setShowHideActionsEnabled() {
		boolean enableShow = false;
		boolean enableHide = false;

		List selectedRows = getSelectedRows();

		if (selectedRows != null && !selectedRows.isEmpty()) {
			for (Iterator iterator = selectedRows.iterator(); iterator.hasNext();) {
				int i = ((Integer) iterator.next()).intValue();
				Boolean isVisible = (Boolean) getSortableModelDecorator().getValueAt(i, 0);

				if (isVisible.booleanValue()) {
					enableHide = true;
				} else {
					enableShow = true;
				}
			}
		}
		setActionEnabled("action.review.hideSelected", enableHide);
		setActionEnabled("action.review.showSelected", enableShow);
	}

	public void enableContributionActions() {
		setMarkCorrectActionsEnabled();
		setShowHideActionsEnabled();
	}

	public void cardSelectedChange(CardSelectedEvent event) {
		// Select-all is disabled only while the master card is the current selection type.
		if (event.getCurrentSelectionType().equals("master_card")) {
			setSelectAllActionEnabled(false);
		} else {
			setSelectAllActionEnabled(true);
		}
	}

	private void setSelectAllActionEnabled(boolean enableSelectAll) {
		setActionEnabled("action.review.selectAll", enableSelectAll);
	}

	/**
	 * JIDE's install call makes the menu item follow the action's selected state.
	 */
	private JTIToggleButtonMenuItem createToggleMenuItemFromAction(Action action) {
		JTIToggleButtonMenuItem toggleButtonMenuItem = new JTIToggleButtonMenuItem((MasterBaseAbstractAction) action);
		ActionSupportForJDK5.install(toggleButtonMenuItem);
		return toggleButtonMenuItem;
	}

	/**
	 * The order here is the order callers get; the column toggles are left out and are reached
	 * through the header popup instead.
	 */
	public List<Action> getActions() {
		List<Action> actionList = new ArrayList<>();
		actionList.add(getAction("action.review.selectAll"));
		actionList.add(getAction("action.review.markCorrect"));
		actionList.add(getAction("action.review.markIncorrect"));
		actionList.add(getAction("action.review.hideSelected"));
		actionList.add(getAction("action.review.showSelected"));
		return actionList;
	}

	protected void clearTableSelection() {
		getTable().clearSelection();
	}

	protected void selectAllInTable() {
		getTable().selectAll();
	}

	protected IUserPropertyManagement getPropertyManager() {
		// Looked up once on first use and then cached.
		if (propertyManager == null) {
			propertyManager = ReviewWSAPI.getApplication().getUserPropertyManager();
		}
		return propertyManager;
	}

	/**
	 * Returns null until the table exists, which is the case while the constructor creates the
	 * actions.
	 */
	protected HideTableColumnModel getTableColumnModel() {
		if (this.getTable() != null) {
			return (HideTableColumnModel) getTable().getColumnModel();
		}
		return null;
	}

	/**
	 * Assumes the table exists; the cast holds because setupTableInfrastructure installs this
	 * decorator as the table's model.
	 */
	protected MySortableTableModelDecorator getSortableModelDecorator() {
		return (MySortableTableModelDecorator) getTable().getModel();
	}

	protected ActivityContributionTable getTable() {
		return myTable;
	}

	protected IContributionTableToolbar getToolBar() {
		return contributionsToolbar;
	}

	protected void updateTableActivityModel() {
		getTable().setActivityModel(getActivityModel());
	}

	/**
	 * Called by the app when extension is created. If a null model is passed,
	 * we'll clear the contributions.
	 */
	public void init(IActivityModel activityModel) {
		// saves the status of the time column
		saveTimeColumnSettings();

		// assign model to field
		resetModel(activityModel);

		if (getActivityModel() == null) {
			if (LOGGER.isLoggable(Level.INFO)) {
				LOGGER.info("model was null.  not adding listener or resetting contribs for " + this.toString()); //$NON-NLS-1$
			}
		} else {

			// set the time column visibility status in order to match the
			// current activity
			setTimeColumnState(getActivityModel().isQP());

			// Disables the toolbar's options menu for an EmptyActivityModel and enables it for any
			// other model.
			if (getActivityModel() instanceof EmptyActivityModel) {
				getToolBar().setOptionMenuEnabled(false);
			} else {
				// enable change view options menu
				getToolBar().setOptionMenuEnabled(true);
			}

			// creates the focus policy
			setupFocusTraversalPolicy();

			// Reapplies the name column toggle to column 1, since a rebuilt table otherwise starts
			// from the column model's current state.
			getTableColumnModel().setColumnVisible(1, ((ToggleAbstractAction) getAction("action.review.showNameColumn")).getToggleState());

			updateStudentResponseColumnOptions();

			// reset contributions in the view
			resetContributions();

			if (LOGGER.isLoggable(Level.INFO)) {
				LOGGER.info("!!!Initialized table-based contributions view plugin for " + this.toString()); //$NON-NLS-1$
			}

		}
	}

	/**
	 * Update the HideShow menu items status
	 */
	private void updateStudentResponseColumnOptions() {
		// Each toggle is enabled only while the other column is shown: the response toggle follows
		// column 1 and the name toggle follows column 2. This keeps the user from hiding both
		// columns at once.
		if (getTableColumnModel() != null) {
			setActionEnabled("action.review.showResponseColumn", getTableColumnModel().isColumnVisible(1));

			setActionEnabled("action.review.showNameColumn", getTableColumnModel().isColumnVisible(2));
		}
	}

	private void resetModel(IActivityModel activityModel) {
		// The old model is detached before it is cleared, so its clearing does not send events
		// back to this extension.
		if (this.activityModel != null) {
			this.activityModel.removeActivityListener(this);
			this.activityModel.clear();
		}

		this.activityModel = activityModel;
		if (this.activityModel != null) {
			this.activityModel.addActivityListener(this);
			// The new model goes to the table first, then an empty selection is announced so the
			// new model starts with nothing selected.
			updateTableActivityModel();
			notifyNoItemsSelected();
		}

	}

	private void notifyNoItemsSelected() {
		// Both sets are fresh and empty; announceSelected calls into the current model, so this
		// needs a non-null model.
		announceSelected(new HashSet<IContributionId>());
		announceSelectedUncontributedParticipants(new HashSet<IParticipant>());
	}

	private void saveTimeColumnSettings() {
		// Saves only while the current model is QP, so the forced-hidden state used in assignment
		// mode never overwrites the remembered choice.
		if (getActivityModel() != null && getActivityModel().isQP()) {
			this.isTimeColumnVisibleOnMonitoring = ((ToggleAbstractAction) getAction("action.review.showTimeColumn")).getToggleState();
		}
	}

	private void setTimeColumnState(boolean isQP) {
		// For example, with the remembered value false and a QP model, column 3 stays hidden; with
		// a non-QP model it is hidden regardless, and its toolbar button is also hidden.
		if (isQP) {

			// set the visibility of the time column in monitoring according to
			// the last saved state
			this.makeTimeColumnVisible(isTimeColumnVisibleOnMonitoring);
		} else {

			// force-hide the time column in assignment mode
			this.makeTimeColumnVisible(false);
		}
		getToolBar().setTimeColumnButtonVisible(isQP);
	}

	private void makeTimeColumnVisible(boolean visibility) {
		// Keeps column 3 and its toggle action in step, so the header menu item shows the real
		// state.
		getTableColumnModel().setColumnVisible(3, visibility);
		((ToggleAbstractAction) getAction("action.review.showTimeColumn")).setToggleState(visibility);
	}

	protected IActivityModel getActivityModel() {
		return activityModel;
	}

	private void setupPanel() {
		myPanel = new JPanel(new BorderLayout());
		// Focusable so the panel can take part in the focus cycle set up by
		// setupFocusTraversalPolicy.
		myPanel.setFocusable(true);

		myScrollPane = new JScrollPane(getTable());
		myScrollPane.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent event) {
				// if there was a good participant selected, clear the
				// selection and send a notification to all listeners
				if (myTable.getSelectedRowCount() > 0) {
					// Clicks delivered to the scroll pane itself drop any table selection and tell
					// the model nothing is selected.
					clearTableSelection();
					notifyNoItemsSelected();
				}
				// the listener for this event will pass focus to the
				// correct target node
				myTable.requestFocus();
			}
		});

		myPanel.setName("ActivityTableExtension Main Panel"); //$NON-NLS-1$
		myPanel.add(myScrollPane, BorderLayout.CENTER);

		// creates the toolbar
		contributionsToolbar = new ContributionsToolbar(this);
		myPanel.add(contributionsToolbar, BorderLayout.NORTH);
	}

	/**
	 * Define the focus policy for the plugin
	 */
	protected void setupFocusTraversalPolicy() {
		// Toolbar components come first in the toolbar's own order, then the table; making the
		// panel a focus cycle root keeps Tab inside this view.
		Vector<Component> focusOrder = new Vector<>();
		for (Component c : getToolBar().getFocusTraversalOrder()) {
			focusOrder.add(c);
		}
		focusOrder.add(getTable());
		focusTraversalPolicy = new GenericFocusTraversalPolicy(focusOrder);
		myPanel.setFocusCycleRoot(true);
		myPanel.setFocusTraversalPolicy(focusTraversalPolicy);
	}

	/**
	 * Called by the app when the extension's tab is selected by the user.
	 */
	public JPanel getView() {
		// The panel normally exists already from the constructor; this rebuilds it only if it is
		// missing.
		if (myPanel == null) {
			setupPanel();
		}

		// updateDisplay does nothing unless the extension has been marked visible.
		updateDisplay();
		return myPanel;
	}

	@SuppressWarnings("serial")
	void setupTableInfrastructure() {
		// The model chain is ActivityContributionTableModel, wrapped by the sorting decorator,
		// wrapped by the table. The decorator also needs the table reference, which is set right
		// after the table is created.
		ActivityContributionTableModel mActivityModel = new ActivityContributionTableModel(this);
		mActivityModel.addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent event) {

				// Because this thread can be called before the
				// getSortableModelDecorator has any rows
				if (getSortableModelDecorator() == null) {
					return;
				}
				// Events that start past the decorator's current row count are skipped; with 4
				// rows, an event whose first row is 4 does not trigger a refresh.
				if (event.getFirstRow() >= getSortableModelDecorator().getRowCount()) {
					return;
				}
				updateDisplay();
			}
		});

		mSortableModel = new MySortableTableModelDecorator(mActivityModel);
		myTable = new ActivityContributionTable(mSortableModel);
		mSortableModel.setTable(myTable);
		myColumnModel = new HideTableColumnModel();
		// The custom column model must be in place before createDefaultColumnsFromModel, or the
		// columns would be built in the default model and hiding would not work.
		myTable.setColumnModel(myColumnModel);
		myTable.createDefaultColumnsFromModel();
		// ContributionSelectionModel is what restoreContributionSelectionInTable later casts to,
		// so it must stay the table's selection model.
		myTable.setSelectionModel(new ContributionSelectionModel(mSortableModel));

		// create the pop menu
		createPopupMenu();

		TableColumn t;
		// Columns are looked up by model index. A non-resizable column is pinned by setting min,
		// max and preferred to the same width, for example 40, 40 and 40.
		for (int i = 0; i < mSortableModel.getColumnCount(); i++) {
			t = myColumnModel.getColumnByModelIndex(i);

			// configure the column's sizes and resizing options
			int widths = mSortableModel.getColumnWidths(i);
			t.setPreferredWidth(widths);

			if (!mSortableModel.isColumnResizable(i)) {
				t.setResizable(false);
				t.setMaxWidth(widths);
				t.setMinWidth(widths);
			}
		}

		myTable.setAutoCreateColumnsFromModel(true);
		// Column 2 is the response column; its width becomes the starting width used for the math
		// images.
		myTable.setCurrentMathImageWidth(myTable.getCurrentColumnWidth(2));
		myTable.setUpDefaultRenderers();

		// Reapplies the last stored sort column and direction so a new table opens sorted as
		// before.
		mSortableModel.setSortingStatus(mSortableModel.getLastSortedColumn(), mSortableModel.isLastSortedColumnAscending());

		contribSelectionListener = new ContributionSelectionListener(myTable, this);
		myTable.getSelectionModel().addListSelectionListener(contribSelectionListener);
		// add the pop header listener
		myTable.getTableHeader().addMouseListener(new TableHeaderPopupMenu(myTable));

		changedColumnListener = new ChangedColumnModelListener();
		myColumnModel.addColumnModelListener(changedColumnListener);

		// Adds the mouse listener
		myTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent event) {
				contribSelectionListener.resumeListening();

			}

		});

	}

	/**
	 * Creates the row popup menu with the show/hide and correctness actions.
	 */
	private void createPopupMenu() {
		final JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(getAction("action.review.hideSelected"));
		popupMenu.add(getAction("action.review.showSelected"));
		popupMenu.addSeparator();
		popupMenu.add(getAction("action.review.markCorrect"));
		popupMenu.add(getAction("action.review.markIncorrect"));
		getTable().addMouseListener(new PopupListener(getTable(), popupMenu));

	}

	/**
	 * Calls a UI refresh.
	 */
	public void updateDisplay() {

		if (isVisibleExtension()) {
			getTable().refreshTableRowsHeight();
			getTable().validate();
			myPanel.repaint();
		}
	}

	/**
	 * Called by app when extension is being closed.
	 */
	public void shutdown() {
		// Only the model listener is removed here; the class config listener and focus policy are
		// released by clearDependenciesActivityTableExtension.
		if (getActivityModel() != null) {
			getActivityModel().removeActivityListener(this);
		}
		// Sort state and column widths are persisted as the extension closes.
		saveTableStatus();
	}

	/**
	 * Called when any of the selected rows in the table has changed.
	 * 
	 * @param cids
	 */
	public void announceSelected(Set<IContributionId> cids) {
		bChangingMyOwnSelection = true;
		NspireJDK.setExtensionChangedContrSelection(this);
		getActivityModel().setSelectedContributionIds(cids);
		bChangingMyOwnSelection = false;
	}

	/**
	 * Null values, values starting with promptequation, promptexpression or steps, and values
	 * NspireJDK treats as null contributions all count as not displayable; for example, a value
	 * starting with "steps" is rejected before the null check runs.
	 */
	private boolean isContributionDisplayable(String contributionValue) {
		boolean result = false;
		if (contributionValue == null) {
			return result;
		}
		if ((contributionValue.startsWith("promptequation")) || (contributionValue.startsWith("promptexpression")) || (contributionValue.startsWith("steps"))) { //$NON-NLS-1$
			result = false;
		} else {
			result = !NspireJDK.isNullContribution(contributionValue);
		}

		return result;
	}

	@SuppressWarnings("unchecked") //$NON-NLS-1$
	private ArrayList<IContributionId> getCurrentlySelectedContributionIds() {
		Set<IContributionId> currentlySelectedContribIds = null;
		if (getActivityModel() != null) {
			currentlySelectedContribIds = getActivityModel().getSelectedContributionIds();
		}
		ArrayList list = new ArrayList();
		if (currentlySelectedContribIds != null) {
			for (IContributionId cid : currentlySelectedContribIds) {
				list.add(cid);
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked") //$NON-NLS-1$
	private ArrayList<IParticipant> getCurrentlySelectedParticipantsWithoutContributions() {
		ArrayList list = new ArrayList();
		for (IParticipant participant : selectedParticipantsWithoutContributionsInTable) {
			list.add(participant);
		}
		return list;
	}

	/**
	 * Nothing is restored when both lists are empty, so an empty snapshot never clears a selection
	 * made since the snapshot was taken.
	 */
	private void restoreContributionSelectionInTable(ArrayList<IContributionId> currentlySelectedContributions,
			ArrayList<IParticipant> currentlySelectedParticipantsWithoutContributions) {
		// resets it to the old one
		if (((currentlySelectedContributions != null) && (!currentlySelectedContributions.isEmpty())) || ((currentlySelectedParticipantsWithoutContributions != null) && (!currentlySelectedParticipantsWithoutContributions.isEmpty()))) {
			if (getTable().getSelectionModel() != null) {
				((ContributionSelectionModel) getTable().getSelectionModel()).setSelectedContributions(currentlySelectedContributions,
						currentlySelectedParticipantsWithoutContributions);
			}
		}
	}

	/**
	 * Called when a contribution has been received from a student.
	 * 
	 * @param contribution
	 */
	public void contributionReceived(IContribution contribution) {

		boolean contributionDisplayable;
		IContributionId cid = contribution.getId();
		IParticipant participant = contribution.getParticipant();

		// The selection is captured before any rows change, because adding or removing rows can
		// move or drop the table selection.
		ArrayList currentlySelectedContributions = getCurrentlySelectedContributionIds();
		ArrayList currentlySelectedParticipantsWithoutContributions = getCurrentlySelectedParticipantsWithoutContributions();

		String contributionValue = contribution.getValue();
		contributionDisplayable = isContributionDisplayable(contributionValue);

		if (contributionDisplayable) {
			// if Contribution is Displayable
			if (contributionMap.containsKey(cid)) {
				// add/update contribution status and ProccesingTime
				getSortableModelDecorator().updateRowForContribution(contribution);
			} else {
				// The participant already has a row; a placeholder from an empty first
				// contribution is removed first so the participant does not end up with two rows.
				if (hasParticipantContributed(participant)) {
					if (participantsWithFirtsContributionEmpty.contains(participant)) {
						removeFirstContributionEmpty(participant);
					}
					// add contribution on a new Row.
					getSortableModelDecorator().addRow(contribution);
				} else { // no contributions
					// The teacher gets a row of their own when no teacher row exists yet, and so
					// does any TeacherContribution; all other first contributions fill the
					// student's existing row through updateRowForStudent.
					if ((participant.getDisplayID().equals(PersonParticipant.getTeacher().getDisplayID()) && (getSortableModelDecorator().getRowIndexForParticipantDisplayId(participant.getDisplayID()) < 0)) ||
							(contribution instanceof TeacherContribution)) {
						updateSelectionForParticipantsFirstContribution(participant, contribution);

						// add teacher as new row
						getSortableModelDecorator().addRow(contribution);
					} else {
						updateSelectionForParticipantsFirstContribution(participant, contribution);

						// add or update contribution status and ProccesingTime
						getSortableModelDecorator().updateRowForStudent(participant, contribution);
					}
				}
			}
			// Every displayable contribution ends up in the map, which is what later makes
			// hasParticipantContributed true for this participant.
			contributionMap.put(cid, contribution);
		} else {
			// if Contribution is Not Displayable
			if (contributionMap.containsKey(cid)) {
				contributionMap.remove(cid);
				if (hasParticipantContributed(participant)) {
					getSortableModelDecorator().removeRowByContributionId(cid);
				} else {
					addFirstContributionEmpty(contribution);

					// The row now stands for a participant without a displayable response, so the
					// selection moves from the contribution id to the participant.
					if (currentlySelectedContributions.contains(cid)) {
						currentlySelectedContributions.remove(cid);
						currentlySelectedParticipantsWithoutContributions.add(participant);
					}
				}
			} else {
				// An unknown non-displayable contribution only gets a placeholder when the
				// participant has nothing yet and the model lists them among students with a final
				// response.
				if (!hasParticipantContributed(participant) && getActivityModel().getStudentsWithFinalResponseSet().contains(contribution.getParticipant())) {
					addFirstContributionEmpty(contribution);
				}
			}
		}
		// Selection restore and repaint are skipped while hidden; the next getView repaints.
		if (isVisibleExtension()) {
			// restores selection in table
			restoreContributionSelectionInTable(currentlySelectedContributions, currentlySelectedParticipantsWithoutContributions);
			updateDisplay();
		}
	}

	/**
	 * Putting the placeholder in contributionMap makes hasParticipantContributed true for this
	 * participant, so the next displayable contribution takes the branch that calls
	 * removeFirstContributionEmpty.
	 */
	private void addFirstContributionEmpty(IContribution contribution) {

		updateSelectionForParticipantsFirstContribution(contribution.getParticipant(), contribution);

		// add or update contribution status and ProcessingTime
		getSortableModelDecorator().updateRowForStudent(contribution.getParticipant(), contribution);

		// remember what participants have an empty contribution
		participantsWithFirtsContributionEmpty.add(contribution.getParticipant());
		contributionMap.put(contribution.getId(), contribution);
	}

	/**
	 * Removes the participant's first non-displayable map entry and its row. The break also
	 * matters because the map is changed during iteration over its values, and continuing would
	 * risk a ConcurrentModificationException.
	 */
	private void removeFirstContributionEmpty(IParticipant participant) {

		// remove the contribution row
		for (IContribution contr : contributionMap.values()) {

			if (contr.getParticipant().equals(participant) && (!isContributionDisplayable(contr.getValue()))) {
				getSortableModelDecorator().removeRowByContributionId(contr.getId());
				participantsWithFirtsContributionEmpty.remove(participant);
				contributionMap.remove(contr.getId());

				// finish the loop
				break;
			}
		}

	}

	/**
	 * @param flag
	 *            the isVisibleExtension to set
	 */
	public void setVisibleExtension(boolean flag) {
		this.isVisibleExtension = flag;
	}

	/**
	 * @return the isVisibleExtension
	 */
	public boolean isVisibleExtension() {
		return isVisibleExtension;
	}

	/**
	 * 
	 * @param participant
	 * @return true if participant already contributed at least once
	 */
	private boolean hasParticipantContributed(IParticipant participant) {
		// Matches on display id rather than object equality, and counts placeholder entries as
		// having contributed; it is a linear scan of the map.
		for (IContribution contrib : contributionMap.values()) {
			if (contrib.getParticipant().getDisplayID().equals(participant.getDisplayID())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When a participant's contributor-less row was selected, selection moves to the new
	 * contribution id and the participant leaves the contributor-less set.
	 */
	private void updateSelectionForParticipantsFirstContribution(IParticipant participant, IContribution contribution) {
		// check selected

		if (selectedParticipantsWithoutContributionsInTable.contains(participant)) {
			// select
			Set<IContributionId> ids = new HashSet<>();
			ids.add(contribution.getId());
			getTable().addSelectionForContributions(ids);
			selectedParticipantsWithoutContributionsInTable.remove(participant);
		}
	}

	/**
	 * Shows one empty row for each of the given participants.
	 */
	public void showOnlyParticipants(Set<IParticipant> pSet) {
		// Every existing row is dropped first; each participant is cast to Participant to build an
		// empty Contribution row.
		getSortableModelDecorator().removeAllRows();
		for (IParticipant p : pSet) {
			Contribution c = new Contribution((Participant) p);
			getSortableModelDecorator().addRow(c);
		}
		updateDisplay();
	}

	/**
	 * Called by the app to make sure that contribution navigator is showing the
	 * available columns (ie when moving in and out of tech space on a PQ).
	 */
	public void showAllTableColumns() {
		// Makes every column visible without changing the toggle actions' stored states.
		getTableColumnModel().setAllColumnsVisible();
		updateDisplay();
	}

	/**
	 * Called when a contribution has been removed by a user.
	 * 
	 * @param contribution
	 *            the removed contribution.
	 */
	public void contributionRemoved(IContribution contribution) {
		IContributionId cid = contribution.getId();
		// Ids not in the map have no row here and are ignored.
		if (contributionMap.containsKey(cid)) {

			ArrayList currentlySelectedContributionIds = getCurrentlySelectedContributionIds();
			ArrayList currentlySelectedParticipantsWithoutContributions = getCurrentlySelectedParticipantsWithoutContributions();

			IContribution contr = contributionMap.get(cid);

			getSortableModelDecorator().removeRowByContributionId(contr.getId());
			contributionMap.remove(cid);

			// restores selection in table
			restoreContributionSelectionInTable(currentlySelectedContributionIds, currentlySelectedParticipantsWithoutContributions);
			updateDisplay();
		}
	}

	/**
	 * Called when a contribution has been made invisible.
	 * 
	 * @param cid
	 *            ID of hidden contribution.
	 */
	public void contributionIdHidden(IContributionId cid) {
		// Hiding is reflected through the table's rendering, so a refresh is enough.
		updateDisplay();
	}

	/**
	 * Called when a contribution has been made visible.
	 * 
	 * @param cid
	 *            ID of shown contribution.
	 */
	public void contributionIdShown(IContributionId cid) {
		updateDisplay();
	}

	/**
	 * Purpose is to update UI when group membership changes.
	 */
	public void groupParticipantsChanged(Set<Participant> groupList) {
		// A change in group membership can change which rows exist, so the whole table is rebuilt.
		resetContributions();
	}

	/**
	 * Called when assignment changes, when contributions are erased, or when
	 * receiving a class-end update.
	 */
	public void resetContributions() {

		// the default status of the "Show Responses" toggle button
		boolean showResponseToggleState = ((ToggleAbstractAction) getAction("action.review.showResponseColumn")).getToggleState();

		if (getActivityModel() != null) {
			Set<IContribution> contributions = getActivityModel().getContributions();
			Set<IParticipant> participants = getActivityModel().getParticipants();

			contributionMap.clear();
			getSortableModelDecorator().removeAllRows();
			boolean containsTeacher = false;
			if (contributions.isEmpty()) {
				showOnlyParticipants(getActivityModel().getParticipants());
				// An empty activity model shows names only: column 1 is forced on and the response
				// column is hidden below.
				if (getActivityModel() instanceof EmptyActivityModel) {
					getTableColumnModel().setColumnVisible(1, true);
					showResponseToggleState = false;
				}
			} else {
				for (IContribution contribution : contributions) {
					if (contribution.getParticipant().isTeacher()) {
						containsTeacher = true;
					}

					if (isContributionDisplayable(contribution.getValue())) {
						getSortableModelDecorator().addRow(contribution);
						contributionMap.put(contribution.getId(), contribution);
					}
				}
				// forces selection in the listener if the contributions where
				// deleted.
				selectedContributionsChanged(getSelectedContributionIds());

				/*
				 * when teacher is removed, teacher is still a part of the
				 * participant list but not in the group list
				 */
				if (containsTeacher) {
					// Ensures the loop below considers the teacher even if they are no longer in
					// the group list.
					participants.add(PersonParticipant.getTeacher());
				}
				// add participants that have not yet responded
				for (IParticipant participant : participants) {
					// A participant with no displayable contribution gets their first contribution
					// from the model as a row and map entry; if there is none, a blank row is
					// added without a map entry.
					if (!hasParticipantContributed(participant)) {
						IContribution c = getActivityModel().getParticipantFirstContribution(participant);
						if (c != null) {
							getSortableModelDecorator().addRow(c);
							contributionMap.put(c.getId(), c);
						} else // contributions were erased
						{
							c = new Contribution((Participant) participant);
							getSortableModelDecorator().addRow(c);
						}
					}
				}
			}
			// Column 2 follows the response toggle, except in the empty-model case where it was
			// forced to false.
			getTableColumnModel().setColumnVisible(2, showResponseToggleState);

			// set the Show Responses column options
			updateStudentResponseColumnOptions();

			// finally, update the display
			this.updateDisplay();
		}
	}

	private Set<IContributionId> getSelectedContributionIds() {
		// Assumes a model is set; callers reach it from init, resetContributions or user actions.
		return getActivityModel().getSelectedContributionIds();
	}

	/**
	 * Runs when the model's selection changes. While this extension is itself announcing, the flag
	 * skips the update; otherwise the selection listener is suspended so rebuilding the table
	 * selection is not announced back to the model, and it is resumed afterwards.
	 */
	public void selectedContributionsChanged(Set<IContributionId> contributionIds) {
		// If I'm not changing things, announce to the table that content is
		// already selected
		if (!bChangingMyOwnSelection) {
			contribSelectionListener.suspendListening();
			clearTableSelection();
			getTable().addSelectionForContributions(contributionIds);
			contribSelectionListener.resumeListening();
		}
	}

	/**
	 * ActionList trigger for marking a contribution as correct or not.
	 * 
	 * @param correct
	 *            true if correct, false if incorrect
	 */
	public void markCorrectness(boolean correct) {
		// Applies to the model's selected ids, not the table rows, so contributor-less participant
		// rows are never marked.
		Set<IContributionId> cids = getSelectedContributionIds();
		if (correct) {
			getActivityModel().addCorrect(cids);
		} else {
			getActivityModel().removeCorrect(cids);
		}
		enableContributionActions();
		updateDisplay();
	}

	/**
	 * Called when the correctness marks have changed; refreshes the display.
	 */
	public void correctnessChanged() {
		updateDisplay();
	}

	/**
	 * ActionList trigger for selecting all contributions.
	 * 
	 * @param select
	 *            true if all should be selected, false if none
	 */
	public void selectAllContributions(boolean select) {
		contribSelectionListener.resumeListening();

		if (select) {
			selectAllInTable();
		} else {
			clearTableSelection();
		}
	}

	/*
	 * This saves the current table settings (sorting and column widths) in the
	 * users Properties
	 */
	public void saveTableStatus() {
		// The sort column, the sort flag and each column width are written to user properties.
		int SORTED_COLUMN = getSortableModelDecorator().getSortedColumn();
		String SORTED_DESC = String.valueOf(getSortableModelDecorator().isSortedDescending());

		getPropertyManager().setInteger("Sorted_Column", SORTED_COLUMN);
		getPropertyManager().setUserProperty("Sorted_Column_Ascending", SORTED_DESC);
		// Width keys are one-based by model index: model column 0 is stored as
		// Contributions_ColumnWidth_1.
		for (int i = 0; i < getTableColumnModel().getTotalColumnCount(); i++) {
			getPropertyManager().setInteger("Contributions_ColumnWidth_" + (i + 1), getTableColumnModel().getColumnByModelIndex(i).getWidth());
		}
	}

	public void classEnded() {

	}

	public void classStarted() {

	}

	public void nameFormatChanged() {
		// Only a sort on column 1, the name column, can change order when the name format changes.
		// The selection is captured before re-sorting and restored after, because sorting moves
		// rows.
		if (mSortableModel.getLastSortedColumn() == 1) {

			ArrayList currentlySelectedContributions = getCurrentlySelectedContributionIds();
			ArrayList currentlySelectedParticipantsWithoutContributions = getCurrentlySelectedParticipantsWithoutContributions();
			mSortableModel.setSortingStatus(mSortableModel.getLastSortedColumn(), mSortableModel.isLastSortedColumnAscending());
			updateDisplay();

			// restores selection in table
			restoreContributionSelectionInTable(currentlySelectedContributions, currentlySelectedParticipantsWithoutContributions);
		}
	}

	public void showingCorrectChanged(boolean newFlag) {
		updateDisplay();
	}

	public void announceSelectedUncontributedParticipants(Set<IParticipant> participantSet) {
		// Stores the caller's set itself and recomputes action states, since the show/hide checks
		// also count these participants' rows.
		this.selectedParticipantsWithoutContributionsInTable = participantSet;
		enableContributionActions();
	}

	public Set<IParticipant> getSelectedUncontributedParticipantSet() {
		return this.selectedParticipantsWithoutContributionsInTable;
	}

	public void setDataViewSettings(IDataViewSettings keypadSettings) {
		this.dataViewSettings = keypadSettings;

	}

	public IDataViewSettings getDataViewSettings() {
		return dataViewSettings;
	}

	/**
	 * Abstract extension action base class.
	 */
	private abstract class AbstractExtensionAction extends MasterBaseAbstractAction {

		private static final long serialVersionUID = 1L;
		private String actionKey;

		/**
		 * The display name comes from the resource key plus ".text"; subclasses that toggle
		 * override the Toggle value to true.
		 */
		public AbstractExtensionAction(final String key, final boolean hasBuddyAction) {
			super(getResourceManager(), key);
			actionKey = key;
			if (hasBuddyAction) {
				setBuddyAction(key);
			}

			putValue(Action.NAME, getResourceManager().lookupMessage(key + ".text")); //$NON-NLS-1$
			putValue("Toggle", false);
		}

		// the buddy action is always this action's own key
		public void setBuddyAction(String actionKey) {
			putValue("BuddyAction", this.actionKey);
		}

		public void setCategory(String category) {
			putValue("Category", category);
		}

		public void setGroup(String groupName) {
			putValue("GroupName", groupName);
		}
	}

	/**
	 * Mark correct action.
	 */
	public class MarkCorrectAction extends AbstractExtensionAction {
		private static final long serialVersionUID = 1L;

		public MarkCorrectAction() {
			super("action.review.markCorrect", true);
		}

		public void actionPerformed(ActionEvent e) {
			markCorrectness(true);
		}
	}

	/**
	 * Clear correct action.
	 */
	public class RemoveCorrectAction extends AbstractExtensionAction {
		private static final long serialVersionUID = 1L;

		public RemoveCorrectAction() {
			super("action.review.markIncorrect", true);
		}

		public void actionPerformed(ActionEvent e) {
			markCorrectness(false);
		}
	}

	/**
	 * Marks itself as a toggle and starts enabled; setToggleState sets Swing's SELECTED_KEY and
	 * also updates JIDE's selected state so bound menu items follow.
	 */
	private abstract class ToggleableAbstractExtensionAction extends AbstractExtensionAction implements ToggleAbstractAction {

		private static final long serialVersionUID = 1L;

		public ToggleableAbstractExtensionAction(final String key, final boolean hasBuddyAction) {
			super(key, hasBuddyAction);
			putValue("Toggle", true);
			this.setEnabled(true);
		}

		@Override
		public void setToggleState(boolean state) {
			putValue(Action.SELECTED_KEY, state);
			ActionSupportForJDK5.setActionSelected(this, state);

		}
	}

	/**
	 * Show/hide contributions action.
	 */
	public class ShowStudentResponsesAction extends ToggleableAbstractExtensionAction {

		private static final long serialVersionUID = 1L;

		public ShowStudentResponsesAction() {
			super("action.review.showResponses", false);
			setToggleState(ReviewWSAPI.isShowingStudentResponses());
		}

		public void actionPerformed(ActionEvent event) {
			// The shared flag is flipped first, then rows are re-measured, then the button state
			// is synced to the new flag.
			ReviewWSAPI.setShowingStudentResponses(!ReviewWSAPI.isShowingStudentResponses());
			getTable().refreshTableRowsHeight(true); // refresh immediately
			updateDisplay();
			setToggleState(ReviewWSAPI.isShowingStudentResponses());
		}

		public boolean getToggleState() {
			return ReviewWSAPI.isShowingStudentResponses();
		}
	}

	/**
	 * currentStatus starts true and is what init reads to decide whether column 1 is shown.
	 */
	public class HideNameColumnAction extends ToggleableAbstractExtensionAction {

		private static final long serialVersionUID = 1L;

		private boolean currentStatus = true; // show the column

		public HideNameColumnAction() {
			super("action.review.showNameColumn", false);
			setToggleState(currentStatus);
		}

		public void actionPerformed(ActionEvent event) {

			// The column and the toggle state change before the log call, so an
			// IllegalArgumentException from getColumnIndex only skips the log line.
			try {

				// hide/show the student name column
				hideShowColumn(1);
				// update the status
				currentStatus = getTableColumnModel().isColumnVisible(1);
				setToggleState(currentStatus);

				// fix column's menu options status
				updateStudentResponseColumnOptions();
				// update ui
				updateDisplay();

				LOGGER.info("The 'Response' column index now is --> " + //$NON-NLS-1$
						getTableColumnModel().getColumnIndex(getResourceManager().lookupMessage("app.panel.review.contributions.tableHeader.response")));

			} catch (IllegalArgumentException e) {
				// If the 'Response' column is not visible an
				// IllegalArgumentException will be thrown.
				LOGGER.warning("The 'Response' column is not visible."); //$NON-NLS-1$
			}
		}

		public boolean getToggleState() {

			return this.currentStatus;
		}
	}

	/**
	 * Same pattern as the name column action, applied to column 2.
	 */
	public class HideResponseColumnAction extends ToggleableAbstractExtensionAction {

		private static final long serialVersionUID = 1L;

		private boolean currentStatus = true; // show the column

		public HideResponseColumnAction() {
			super("action.review.showResponseColumn", false);
			setToggleState(currentStatus);
		}

		public void actionPerformed(ActionEvent event) {

			try {
				// hide/show the student response column
				hideShowColumn(2);
				// update the status
				currentStatus = getTableColumnModel().isColumnVisible(2);
				setToggleState(currentStatus);

				// fix column's menu options status
				updateStudentResponseColumnOptions();
				// update ui
				updateDisplay();

				LOGGER.info("The 'Response' column index now is --> " + //$NON-NLS-1$
						getTableColumnModel().getColumnIndex(getResourceManager().lookupMessage("app.panel.review.contributions.tableHeader.response")));

			} catch (IllegalArgumentException e) {
				// If the 'Response' column is not visible an
				// IllegalArgumentException will be thrown.
				LOGGER.warning("The 'Response' column is not visible."); //$NON-NLS-1$
			}
		}

		public boolean getToggleState() {

			return this.currentStatus;
		}
	}

	/**
	 * Its state is read from column 3 itself; before the table exists getToggleState returns
	 * false.
	 */
	public class ShowTimeColumnAction extends ToggleableAbstractExtensionAction {

		private static final long serialVersionUID = 1L;

		public ShowTimeColumnAction() {
			super("action.review.showTimeColumn", false);
			setToggleState(this.getToggleState());
		}

		public void actionPerformed(ActionEvent event) {
			hideShowColumn(3);
			setToggleState(this.getToggleState());
			updateDisplay();
		}

		public boolean getToggleState() {
			if (getTableColumnModel() != null) {
				return getTableColumnModel().isColumnVisible(3);
			} else {
				return false;
			}
		}
	}

	/**
	 * Mark hide/show contributions from results screen action.
	 */
	public class HideSelectedResponsesAction extends AbstractExtensionAction {
		private static final long serialVersionUID = 1L;

		public HideSelectedResponsesAction() {
			super("action.review.hideSelected", true);
		}

		public void actionPerformed(ActionEvent e) {
			// After hiding, the selection is cleared so the hidden rows do not stay selected.
			showSelectedContributions(false);
			clearTableSelection();
		}
	}

	/**
	 * Mark show contributions on results screen action.
	 */
	public class ShowSelectedResponsesAction extends AbstractExtensionAction {
		private static final long serialVersionUID = 1L;

		public ShowSelectedResponsesAction() {
			super("action.review.showSelected", true);
		}

		public void actionPerformed(ActionEvent e) {
			showSelectedContributions(true);
		}
	}

	/**
	 * Action list trigger for selecting all contributions.
	 */
	public class SelectAllContributionsAction extends AbstractExtensionAction {
		private static final long serialVersionUID = 1L;

		public SelectAllContributionsAction() {
			super("action.review.selectAll", true);
		}

		public void actionPerformed(ActionEvent e) {
			selectAllContributions(true);
		}
	}

	/**
	 * Shows the row popup on press, release or click, since which of those is the popup trigger
	 * varies by platform.
	 */
	class PopupListener extends MouseAdapter {
		private ActivityContributionTable myTable = null;
		private JPopupMenu myPopupMenu = null;

		public PopupListener(final ActivityContributionTable table, final JPopupMenu menu) {
			myTable = table;
			myPopupMenu = menu;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// If no items are selected and I right click on the table
			// i will trigger a no participant selected action
			if (myTable.getSelectedRowCount() == 0) {
				notifyNoItemsSelected();
			}
			showPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			showPopup(e);
		}

		private void showPopup(MouseEvent e) {

			if (e.isPopupTrigger()) {
				// get the coordinates of the mouse click
				Point p = e.getPoint();

				// get the row index at that point
				int rowIndex = myTable.rowAtPoint(p);

				// select the table row
				ListSelectionModel model = myTable.getSelectionModel();
				// Right-clicking a row that is already selected keeps a multi-row selection;
				// right-clicking any other row selects only that row.
				if (model.isSelectedIndex(rowIndex)) {
					model.addSelectionInterval(rowIndex, rowIndex);
				} else {
					model.setSelectionInterval(rowIndex, rowIndex);
				}

				// and show the popup menu
				myPopupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Header popup with the three column toggles. A header press suspends selection announcements,
	 * and they resume on the next press in the table body.
	 */
	class TableHeaderPopupMenu extends MouseAdapter {

		private ActivityContributionTable myTable = null;
		private JPopupMenu myPopupMenu = null;

		private JTIToggleButtonMenuItem studentColumnMenuItem = null;
		private JTIToggleButtonMenuItem responseColumnMenuItem = null;
		private JTIToggleButtonMenuItem timeColumnMenuItem = null;

		public TableHeaderPopupMenu(final ActivityContributionTable table) {
			myTable = table;
			createPopupMenu();
		}

		private void createPopupMenu() {
			myPopupMenu = new JPopupMenu();

			studentColumnMenuItem = createToggleMenuItemFromAction(getAction("action.review.showNameColumn"));
			responseColumnMenuItem = createToggleMenuItemFromAction(getAction("action.review.showResponseColumn"));
			timeColumnMenuItem = createToggleMenuItemFromAction(getAction("action.review.showTimeColumn"));

			// add items to the menu
			myPopupMenu.add(studentColumnMenuItem);
			myPopupMenu.add(responseColumnMenuItem);
			myPopupMenu.add(timeColumnMenuItem);
		}

		@Override
		public void mouseClicked(MouseEvent event) {
			// refresh the rows
			myTable.refreshTableRowsHeight();

			// Each header click flips the stored ascending flag, so a later re-sort in
			// nameFormatChanged uses the direction the click produced.
			boolean sorted = ActivityTableExtension.this.mSortableModel.isLastSortedColumnAscending();
			ActivityTableExtension.this.mSortableModel.setLastSortedColumAscending(!sorted);
		}

		@Override
		public void mousePressed(MouseEvent e) {

			ActivityTableExtension.this.contribSelectionListener.suspendListening();
			showPopupHeader(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			showPopupHeader(e);
		}

		public void showPopupHeader(MouseEvent e) {
			if (e.isPopupTrigger()) {
				// No header menu for an empty activity model; the time item is offered only for QP
				// models.
				if (!(myTable.getActivityModel() instanceof EmptyActivityModel)) {
					// make the Time column menu visible only on Monitoring mode
					if (myTable.getActivityModel().isQP()) {
						timeColumnMenuItem.setVisible(true);
					} else {
						timeColumnMenuItem.setVisible(false);
					}

					// display the popup menu
					myPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}

	}

	/**
	 * Only margin changes, which include column resizing, are handled; the other callbacks are
	 * left empty.
	 */
	class ChangedColumnModelListener implements TableColumnModelListener {

		public void columnAdded(TableColumnModelEvent e) {
		}

		public void columnMarginChanged(ChangeEvent e) {
			// this call is being made just to update the column width
			// variable @see ActivityContributionTable#currentMathImageWidth
			int newWidth = 0;
			// When the response column is visible, its new width becomes the math image width and
			// rows are re-measured at once, since wider images can change row heights.
			if (ActivityTableExtension.this.getTableColumnModel().isColumnVisible(2)) {
				newWidth = ActivityTableExtension.this.getTableColumnModel().getColumnByModelIndex(2).getWidth();
				ActivityTableExtension.this.myTable.setCurrentMathImageWidth(newWidth);
				ActivityTableExtension.this.myTable.refreshTableRowsHeight(true);
			}

		}

		public void columnMoved(TableColumnModelEvent e) {
		}

		public void columnRemoved(TableColumnModelEvent e) {
		}

		public void columnSelectionChanged(ListSelectionEvent e) {
		}

	}
}
