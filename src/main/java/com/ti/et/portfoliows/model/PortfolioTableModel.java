/*
 * Backs a Swing table of a class period's students (rows) against its class events (columns, one
 * PortfolioItemGroup each), with three header rows above the students and a trailing average
 * column. Users and groups are built lazily from the data store and the application's class-event
 * holder whenever a class period is selected and the matching list is empty, and getValueAt and
 * getRowCount trigger that building. meanScoreAveragesMap caches per-student and class averages,
 * keyed by user ID or CLASS_AVERAGE_KEY. Selection, roster, queue-history and name-format
 * callbacks post work to the event dispatch thread, which either rebuilds everything through
 * totalReset or patches one row or group and recomputes the affected averages.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.database.ClassPeriodUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElementEvent;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElementListener;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.PersonParticipant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class PortfolioTableModel extends AbstractTableModel implements
		SelectionListener, RosterListener, ClassQueueHistoryElementListener,
		INameFormatListener {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(PortfolioTableModel.class.getName());

	/**
	 * Model row layout: row 0 holds column actions, row 1 the class average, row 2 the date, and
	 * student rows start at row 3.
	 */
	public static final int COLUMN_ACTIONS_ROW = 0;
	public static final int DATE_ROW = 2;
	public static final int CLASS_AVERAGE_ROW = 1;

	/**
	 * Key under which the class-average row's mean is stored in meanScoreAveragesMap; it must not
	 * collide with any real user ID.
	 */
	public static final int CLASS_AVERAGE_KEY = -111;
	public static final int MODEL_NON_STUDENTS_DATA_EXTRA_ROWS = 3; // Actions row, date and average row
	public static final int NON_PORTFOLIO_ITEM_GROUPS_EXTRA_COLUMNS = 1; // Student column
	public static final int NON_PORTFOLIO_ITEM_GROUPS_EXTRA_FOOTER_COLUMNS = 1; // Average column

	// The column ID from the perspective of the CLIENT OF THE MODEL
	public static final int STUDENTS_COLUMN = 0; // Logical position in screen
	public static final int STUDENTS_COLUMN_ID = 0; // The model ID of the students column
	/**
	 * Also returned by getStudentId's initial value and by getColumnEventID for the average column
	 * or any bad index.
	 */
	public static final int INVALID_COLUMN_ID = -1;

	/**
	 * Only non-teachers, in data-store order; table row = list index + 3.
	 */
	private final List<PortfolioUser> users = new ArrayList<PortfolioUser>();
	/**
	 * Replaced by a new list in buildPortfolioItemGroups; table column = list index + 1.
	 */
	public List<PortfolioItemGroup> portfolioItemGroups = new ArrayList<PortfolioItemGroup>();
	/**
	 * Values are BigDecimal means; a missing key means that row had no numeric score, so its
	 * average cell is null.
	 */
	private final Map<Integer, Object> meanScoreAveragesMap = new HashMap<Integer, Object>();

	private ClassPeriod selectedClassPeriod = null;
	private final INavDataStoreService navDSService;
	private PortfolioApplication mApp;
	/**
	 * The same list instance is handed to every group built, and clear() empties it in place, so
	 * all groups see the reset.
	 */
	private List<Undoable> undoList;
	/**
	 * Set by every roster callback and cleared only through setRosterModified.
	 */
	private boolean isRosterModified;

	public PortfolioTableModel(ClassPeriod selectedClassPeriod,
			INavDataStoreService navDSService, PortfolioApplication mApp) {
		super();
		this.navDSService = navDSService;
		this.selectedClassPeriod = selectedClassPeriod;
		this.mApp = mApp;
		// Must exist before totalReset, because clear() calls undoList.clear().
		this.undoList = new ArrayList<Undoable>();
		// Builds users and groups at once when a period is given, then fires a structure change.
		totalReset();
	}

	public int getNumberOfClassEventInfoRows() {
		return getNumberOfClassEventInfoRowsForModel();
	}

	/**
	 * Only a real average column when groups exist; with no groups the count is 1 and this returns
	 * 0, the students column.
	 */
	public int getPositionOfAverageColumn() {
		return getColumnCount() - 1;
	}

	public int getNumberOfStudentsInfoColummns() {
		return NON_PORTFOLIO_ITEM_GROUPS_EXTRA_COLUMNS;
	}

	public int getNumberOfAverageFooterColummns() {
		return NON_PORTFOLIO_ITEM_GROUPS_EXTRA_FOOTER_COLUMNS;
	}

	public int getNumberOfClassEventInfoRowsForModel() {
		return MODEL_NON_STUDENTS_DATA_EXTRA_ROWS;
	}

	/**
	 * Linear search by event ID; returns the first match or null. Callers also pass
	 * ClassQueueHistoryElement instances.
	 */
	protected PortfolioItemGroup findPig(ClassRecordEvent classRecordEvent) {
		PortfolioItemGroup selectedGroup = null;
		for (PortfolioItemGroup pig : this.portfolioItemGroups) {
			if (pig.getEventID() == classRecordEvent.getClassEventID()) {
				selectedGroup = pig;
				break;
			}
		}
		return selectedGroup;
	}

	/**
	 * For each participant holding an item in this event's group: if the analysis model has no
	 * result for them, their score is nulled under the addMaster action; otherwise any overridden
	 * score on the event is cleared.
	 */
	public void clearStudentResultsModels(ClassRecordEvent classRecordEvent) {
		for (Person person : (List<Person>) (List) classRecordEvent.getParticipants()) {
			PortfolioItemGroup pig = findPig(classRecordEvent);
			if (pig != null) {
				AssignmentStudentPortfolioItem assignmentStudentPortfolioItem = (AssignmentStudentPortfolioItem) pig
						.getValueForUser(person.getUserID());
				if (assignmentStudentPortfolioItem != null) {
					StudentResultsModel studentResultsModel = AssessmentAnalysisTool
							.loadAAMForPortfolioWS(classRecordEvent)
							.getStudentResultsModel(person.getUserID());
					Double score = assignmentStudentPortfolioItem
							.getEventUser().getOverriddenScore();

					if (studentResultsModel == null) {
						assignmentStudentPortfolioItem.setScore(null,
								"action.portfolio.addMaster");
					} else if (score != null) { // And if score, clear
												// override.
						classRecordEvent.setOverriddenScore(person, null);
					}
				}
			}

		}
	}

	public int getColumnCount() {
		int amount = 0;

		// Example: 4 groups give 4 + 1 + 1 = 6 columns; no groups give just the students column,
		// with no average column.
		amount = portfolioItemGroups.size()
				+ getNumberOfStudentsInfoColummns()
				+ (portfolioItemGroups.isEmpty() ? 0
						: getNumberOfAverageFooterColummns());
		return amount;
	}

	public int getRowCount() {
		int amount = 0;
		// A failed user build (null list or datastore error) yields 0 rows; with no period
		// selected the build is skipped and 3 header rows remain.
		if (buildUsersIfNeeded()) {
			amount = users.size() + getNumberOfClassEventInfoRows();
		}
		return amount;
	}

	// Translates View's column index to Id available in Model
	public int getColumnEventID(int column) {
		int columnEventID = INVALID_COLUMN_ID;
		switch (column) {
		case STUDENTS_COLUMN:
			columnEventID = STUDENTS_COLUMN_ID;
			break;
		default:
			// The bound excludes the last column, so the average column maps to INVALID_COLUMN_ID;
			// e.g. column 3 resolves to group index 2.
			if ((null != getPortfolioItemGroups())
					&& (column < (getColumnCount() - 1))) {
				try {
					columnEventID = this.getPortfolioItemGroups()
							.get(column - getNumberOfStudentsInfoColummns())
							.getEventID();
				} catch (IndexOutOfBoundsException iob) {
					LOG.log(Level.SEVERE, "Invalid columnIndex" + column, iob);
				}
			}
			break;
		}
		return columnEventID;
	}

	public List<PortfolioItemGroup> getPortfolioItemGroups() {
		return portfolioItemGroups;
	}

	/**
	 * Returns true when there is nothing to build; a non-empty list is never rebuilt until clear()
	 * empties it.
	 */
	private boolean buildPortfolioItemGroupsIfNeeded() {
		boolean success = true;
		if ((isSelectedClassPeriod()) && (portfolioItemGroups.isEmpty())) {
			success = buildPortfolioItemGroups();
		}
		return success;
	}

	private boolean buildUsersIfNeeded() {
		boolean success = true;
		if ((isSelectedClassPeriod()) && (users.isEmpty())) {
			success = buildUsers();
		}
		return success;
	}

	/**
	 * Both builders are called unconditionally, not short-circuited; an empty average map, whether
	 * never computed or holding no averages, triggers a full recalculation.
	 */
	private boolean buildElementsIfNeeded() {
		boolean temp = buildPortfolioItemGroupsIfNeeded();
		boolean temp2 = buildUsersIfNeeded();

		if (meanScoreAveragesMap.isEmpty()) {
			recalculateMeanScoreColumn();
		}

		return temp && temp2;
	}

	/**
	 * rowIndex here indexes users directly, with no header-row offset subtracted; an out-of-range
	 * index throws.
	 */
	public int getStudentId(int rowIndex) {
		int studentId = INVALID_COLUMN_ID;
		PortfolioUser pu = users.get(rowIndex);
		studentId = pu.getUserID();
		return studentId;
	}

	/**
	 * Lookup order: students column first, then average column, then group columns. Any exception
	 * is logged and null is returned.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = null;
		if (buildElementsIfNeeded()) {

			try {
				switch (columnIndex) {
				case STUDENTS_COLUMN:
					switch (rowIndex) {
					case COLUMN_ACTIONS_ROW:
						result = mApp
								.getResourceManager()
								.lookupMessage(
										"studentPortfolioView.tablePortfolio.studentColumn.actionsRow.label");
						break;
					case DATE_ROW:
						result = mApp
								.getResourceManager()
								.lookupMessage(
										"studentPortfolioView.tablePortfolio.studentColumn.dateRow.label");
						break;
					case CLASS_AVERAGE_ROW:
						result = mApp
								.getResourceManager()
								.lookupMessage(
										"studentPortfolioView.tablePortfolio.studentColumn.averageRow.label");
						break;
					default:
						// Example: table row 5 reads users.get(2).
						int rowZero = rowIndex
								- getNumberOfClassEventInfoRowsForModel();
						result = users.get(rowZero).getDisplayName();
						break;
					}
					break;
				default:
					// Never matched when there are no groups, because the average position is then
					// 0 and column 0 was handled above.
					if (columnIndex == getPositionOfAverageColumn()) {
						result = null;
						// Actions and date rows stay null; the class-average row and student rows
						// read the cached averages.
						switch (rowIndex) {
						case COLUMN_ACTIONS_ROW:
							break;
						case DATE_ROW:
							break;
						default:
							result = getAverageForRow(rowIndex);
							break;
						}
					} else {
						PortfolioItemGroup pig = portfolioItemGroups
								.get(columnIndex
										- getNumberOfStudentsInfoColummns());

						switch (rowIndex) {
						case COLUMN_ACTIONS_ROW:
							result = pig.getEventIcon();
							break;
						case DATE_ROW:
							result = pig.getEventStartTime();
							break;
						case CLASS_AVERAGE_ROW:
							result = pig.getSummaryValue();
							break;
						default:
							result = pig.getValueForUser(users.get(rowIndex
									- getNumberOfClassEventInfoRowsForModel())
									.getUserID());
							break;
						}
					}
					break;
				}
			} catch (IndexOutOfBoundsException ex) {
				LOG.log(Level.SEVERE, "getValueAt(): Index out of range - "
						+ ex.getMessage(), ex);
			} catch (Exception ex) {
				LOG.log(Level.SEVERE,
						"getValueAt() - " + ex.getMessage(), ex);
			}
		} else {
			LOG.log(Level.SEVERE,
					"getValueAt(): Failed to build the userIDs or portfolioItemGroups");
		}
		return result;
	}

	public String getColumnName(int column) {
		String columnName = null;
		switch (column) {
		case STUDENTS_COLUMN:
			columnName = mApp
					.getResourceManager()
					.lookupMessage(
							"studentPortfolioView.tablePortfolio.studentColumn.header.label");
			break;
		default:
			int columns = getColumnCount();
			if (columns > 0) {
				// With groups present the last column is the average; with none, columns is 1 and
				// column 0 never reaches here.
				if (column == (columns - 1)) {
					columnName = mApp
							.getResourceManager()
							.lookupMessage(
									"studentPortfolioView.tablePortfolio.averageColumn.header.label");
				} else {
					columnName = portfolioItemGroups.get(
							column - getNumberOfStudentsInfoColummns())
							.getName();
				}
			}
			break;
		}
		return columnName;
	}

	public Class<?> getColumnClass(int column) {
		// Every column but the students column reports PortfolioItem, the average column included;
		// the students column uses AbstractTableModel's default.
		Class clazz = PortfolioItem.class;
		switch (column) {
		case STUDENTS_COLUMN:
			clazz = super.getColumnClass(column);
			break;
		default:
			break;
		}
		return clazz;
	}

	private boolean buildUsers() {
		boolean success = false;
		try {
			// success is true only when the data store returns a list; a NavDatastoreException is
			// logged and leaves success false.
			List periods = navDSService
					.getClassPeriodUsersByClassPeriodID(selectedClassPeriod);
			if (periods != null) {
				for (Iterator iter = periods.iterator(); iter.hasNext();) {
					ClassPeriodUser element = (ClassPeriodUser) iter.next();
					addPortfolioUserToList(element.getUserID());
				}
				success = true;
			}
		} catch (NavDatastoreException e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		return success;
	}

	private void addPortfolioUserToList(int userId) {
		// A PortfolioUser is built for every ID, but teachers are dropped here, so row count can
		// be below the class-period user count.
		PortfolioUser pu = new PortfolioUser(userId, selectedClassPeriod,
				this.navDSService);
		if (!pu.isTeacher()) {
			users.add(pu);
		}
	}

	private boolean buildPortfolioItemGroups() {
		boolean success = false;

		List eventGroups = mApp.getClassEventHolder().getClassEvents(
				selectedClassPeriod);
		// Replaced before the null check, so a null event list leaves an empty list and returns
		// false.
		portfolioItemGroups = new ArrayList<PortfolioItemGroup>();
		if (eventGroups != null) {
			for (Iterator iter2 = eventGroups.iterator(); iter2.hasNext();) {
				ClassEvent ce = (ClassEvent) iter2.next();
				PortfolioItemGroup pig = new PortfolioItemGroup(ce,
						navDSService, mApp, undoList);
				portfolioItemGroups.add(pig);
			}
			success = true;
		}
		return success;
	}

	/**
	 * Order matters: clear() empties the lists so the builders actually run, and the structure
	 * event makes views re-read columns.
	 */
	protected void totalReset() {
		clear();
		buildElementsIfNeeded();
		fireTableStructureChanged();

	}

	public void clear() {
		// Each group is cleared before the list itself is emptied.
		for (PortfolioItemGroup pig : portfolioItemGroups) {
			pig.clearPortfolioItemGroup();
		}
		portfolioItemGroups.clear();
		users.clear();
		meanScoreAveragesMap.clear();
		undoList.clear();
	}

	/**
	 * Acts only when the element's action equals 1. Document-context failures are logged, and the
	 * element is bound to the analysis tool regardless.
	 */
	protected void startAutoGrading(ClassQueueHistoryElement element) {
		if (element.getAction() == 1) {
			LOG.log(Level.INFO, "Starting auto grading for ClassEventID: " +
					element.getClassEventID());
			try {
				mApp.initEmptyDocumentContext(element);
			} catch (BadDocumentException e) {
				LOG.log(Level.SEVERE, e.getMessage(), e);
			} catch (IOException e) {
				LOG.log(Level.SEVERE,e.getMessage(), e);
			}
			AssessmentAnalysisTool.bindClassRecordEvent(element);
		}
	}

	private boolean isSelectedClassPeriod() {
		boolean success = false;
		if (selectedClassPeriod != null) {
			success = true;
		}
		return success;
	}

	public void selectionChanged(SelectionEvent e) {
		final ClassPeriod proposed = e.getSelectionManager()
				.getSelectedClassPeriod();
		// Resets when the new selection is null or differs; reselecting the same period does
		// nothing. A null selection leaves only the 3 header rows and one column.
		if (proposed == null
				|| (proposed != null && !proposed
						.equals(this.selectedClassPeriod))) {
			// Assigned on the caller's thread; the rebuild itself runs later on the event dispatch
			// thread.
			this.selectedClassPeriod = proposed;

			Runnable doUIUpdate = new Runnable() {
				public void run() {
					totalReset();
				}
			};
			NavCompLocator.getInstance().getGui()
					.executeInEventDispatchThread(doUIUpdate, false);
		}
	}

	public void rosterNodesChanged(RosterModelEvent e) {
		LOG.info("NODES CHANGED");
		isRosterModified = true;
	}

	public void rosterNodesInserted(final RosterModelEvent event) {
		isRosterModified = true;
		final Person[] pertinentStudents = PortfolioSingleAssignmentTable
				.getPertinentStudents(event);

		// Nothing to add, so no UI work is posted, though the roster is still flagged as modified.
		if (pertinentStudents == null || pertinentStudents.length == 0) {
			return;
		}

		Runnable doUIUpdate = new Runnable() {
			public void run() {
				// Each new student of the selected class gets a row.
				for (Person pertinent : pertinentStudents) {
					// Non-Student persons are skipped. addStudentRow ignores IDs already present,
					// and each group also gets the student as participant before averages are
					// refreshed.
					if (pertinent instanceof Student) {
						Student child = (Student) pertinent;
						addStudentRow(child.getUserID());
						for (PortfolioItemGroup group : portfolioItemGroups) {
							group.addParticipant(child);
						}
						updateMeanScoreForUser(child.getUserID());
					}
				}
			}
		};
		NavCompLocator.getInstance().getGui()
				.executeInEventDispatchThread(doUIUpdate, false);
	}

	public void rosterNodesRemoved(RosterModelEvent event) {
		// If this is a Student being removed, and only one person is being
		// removed at a time.
		isRosterModified = true;
		final RosterModelEvent rme = event;
		Runnable doUIUpdate = new Runnable() {
			public void run() {
				// Only the first child is examined; the class average is recomputed even when it
				// is not a Student.
				if (rme.getChildren()[0] instanceof Student) {
					Student child = (Student) rme.getChildren()[0];
					removeStudentRow(child.getUserID());
					for (PortfolioItemGroup group : portfolioItemGroups) {
						group.removeParticipant(child.getUserID());
					}
				}
				updateMeanScoreForRow(CLASS_AVERAGE_ROW);
			}

		};
		NavCompLocator.getInstance().getGui()
				.executeInEventDispatchThread(doUIUpdate, false);
	}

	public boolean isRosterModified() {
		return isRosterModified;
	}

	public void setRosterModified(boolean isRosterModified) {
		this.isRosterModified = isRosterModified;
	}

	public void elementAdded(final ClassQueueHistoryElementEvent chee) {
		Runnable doUIUpdate = new Runnable() {
			public void run() {
				// Only elements with a portfolio name are shown; the rebuild runs before grading
				// so the new event's group already exists.
				if (chee.getClassQueueHistoryElement().getPortfolioName() != null) {
					totalReset();
					startAutoGrading(chee.getClassQueueHistoryElement());
				}
			}
		};
		NavCompLocator.getInstance().getGui()
				.executeInEventDispatchThread(doUIUpdate, false);
	}

	public void portfolioNameChanged(final ClassQueueHistoryElementEvent chee) {
		Runnable doUIUpdate = new Runnable() {
			public void run() {
				ClassQueueHistoryElement cqhe = chee.getClassQueueHistoryElement();
				PortfolioItemGroup group = findPig(cqhe);

				// Three cases: known group with name cleared rebuilds everything; known group
				// renamed resets that group and refreshes headers; unknown group given a name
				// first gets all class students registered, then rebuild and grading. Unknown
				// group with no name does nothing.
				if (group != null) {
					group.setPortfolioName(cqhe.getPortfolioName());
					if (cqhe.getPortfolioName() == null) {
						totalReset();
					} else {
						group.reset();
						fireTableStructureChanged();
					}
				} else if (cqhe.getPortfolioName() != null) {
					validateAllStudentsAddedToModel(cqhe);
					totalReset();
					startAutoGrading(cqhe);
				}
			}
		};
		NavCompLocator.getInstance().getGui()
				.executeInEventDispatchThread(doUIUpdate, false);
	}

	public void participantFileAdded(final ClassQueueHistoryElementEvent chee) {
		Runnable doUIUpdate = new Runnable() {
			public void run() {
				PortfolioItemGroup group = findPig(chee
						.getClassQueueHistoryElement());

				if (group != null) {
					if (chee.getUpdatedEventUser() != null) {
						group.pointsChangedForUser(chee.getUpdatedEventUser());
						updateMeanScoreForUser(chee.getUpdatedEventUser().getUserID());
					}
					// Fired even when no user was updated.
					fireTableDataChanged();
				}
			}
		};
		NavCompLocator.getInstance().getGui()
				.executeInEventDispatchThread(doUIUpdate, false);
	}

	public void pointsChanged(final ClassQueueHistoryElementEvent chee) {
		Runnable doUIUpdate = new Runnable() {
			public void run() {
				PortfolioItemGroup group = findPig(chee
						.getClassQueueHistoryElement());

				if (group != null) {
					// No user means the event's available points changed; the averages are not
					// recomputed in that branch.
					if (chee.getUpdatedEventUser() == null) {
						group.updateAvailablePoints();
					} else {
						group.pointsChangedForUser(chee.getUpdatedEventUser());
						updateMeanScoreForUser(chee.getUpdatedEventUser().getUserID());
					}
					fireTableDataChanged();
				}
			}
		};
		NavCompLocator.getInstance().getGui()
				.executeInEventDispatchThread(doUIUpdate, false);
	}

	public void stateChanged(final ClassQueueHistoryElementEvent chee) {
		// Filtered on the caller's thread; only state 1 posts any UI work.
		if (chee.getClassQueueHistoryElement().getState() != 1) {
			return;
		}
		Runnable doUIUpdate = new Runnable() {
			public void run() {
				PortfolioItemGroup group = findPig(chee
						.getClassQueueHistoryElement());

				if (group != null) {
					group.reset();
					fireTableDataChanged();
					startAutoGrading(chee.getClassQueueHistoryElement());
				}
			}
		};
		NavCompLocator.getInstance().getGui()
				.executeInEventDispatchThread(doUIUpdate, false);
	}

	public void participantFileRemoved(final ClassQueueHistoryElementEvent chee) {
		Runnable doUIUpdate = new Runnable() {
			public void run() {
				PortfolioItemGroup group = findPig(chee
						.getClassQueueHistoryElement());

				if (group != null) {
					// Removes the user's file from the group, then refreshes that user's average
					// and the class average.
					if (chee.getUpdatedEventUser() != null) {
						group.removeParticipantFile(chee.getUpdatedEventUser());
						updateMeanScoreForUser(chee.getUpdatedEventUser().getUserID());
					}
					fireTableDataChanged();
				}
			}
		};
		NavCompLocator.getInstance().getGui()
				.executeInEventDispatchThread(doUIUpdate, false);
	}

	public Object getAverageForRow(int row) {
		// Row 1 uses the class key, and row 0 does too; callers pass 1 or rows of 3 and above,
		// e.g. row 4 reads users.get(1)'s ID.
		int id = CLASS_AVERAGE_KEY;
		if (row > CLASS_AVERAGE_ROW) {
			id = this.users.get(row - getNumberOfClassEventInfoRows())
					.getUserID();
		}
		return this.meanScoreAveragesMap.get(id);
	}

	private void recalculateMeanScoreColumn() {
		this.meanScoreAveragesMap.clear();
		// With no groups the map stays empty.
		if (getPortfolioItemGroups().isEmpty()) {
			return;
		}

		// Starts at the class-average row; updateMeanScoreForRow skips the date row. getRowCount
		// may build users as a side effect.
		for (int i = CLASS_AVERAGE_ROW; i < getRowCount(); i++) {
			updateMeanScoreForRow(i);
		}
	}

	private void updateMeanScoreForRow(int row) {
		// Also returns for -1, the not-found row from findRowIndexForUser.
		if (row < CLASS_AVERAGE_ROW || row == DATE_ROW) {
			return;
		}
		int userID = CLASS_AVERAGE_KEY;
		int numberValues = 0;
		double total = 0d;
		BigDecimal average = BigDecimal.ZERO;

		if (row > CLASS_AVERAGE_ROW) {
			userID = this.users.get(row - getNumberOfClassEventInfoRows())
					.getUserID();
		}

		for (PortfolioItemGroup pig : getPortfolioItemGroups()) {
			Object scoreForUser = null;
			Object pi;

			if (userID == CLASS_AVERAGE_KEY) {
				pi = pig.getSummaryValue();
			} else {
				pi = pig.getValueForUser(userID);
			}
			// Non-items and non-BigDecimal displays are skipped, not counted as zero: 80, 90 and a
			// blank give 170 / 2 = 85.
			if (pi instanceof PortfolioItem) {
				scoreForUser = ((PortfolioItem) pi).getDisplay();

				if (scoreForUser instanceof BigDecimal) {
					total += ((BigDecimal) scoreForUser).doubleValue();
					numberValues++;
				}
			}
		}

		if (numberValues > 0) {
			// new BigDecimal(double) keeps the double's full binary expansion, so 250 / 3 becomes
			// a long decimal rather than a rounded one.
			average = new BigDecimal(total / numberValues);
			this.meanScoreAveragesMap.put(userID, average);
		} else {
			// Drops any stale mean so the cell shows null.
			this.meanScoreAveragesMap.remove(userID);
		}
	}

	public void nameFormatChanged(NameFormat format) {
		// Each user recomputes its own display name, then every cell is repainted.
		for (PortfolioUser pu : users) {
			pu.updateDisplayName();
		}
		fireTableDataChanged();
	}

	private void updateMeanScoreForUser(int studentID) {
		// Removed first, so a user no longer in the table leaves no stale value when their row
		// lookup returns -1.
		this.meanScoreAveragesMap.remove(studentID);
		updateMeanScoreForRow(findRowIndexForUser(studentID));
		updateMeanScoreForRow(CLASS_AVERAGE_ROW);
	}

	private void addStudentRow(int studentID) {
		// Guards against duplicates; an existing ID adds nothing and fires nothing.
		if (findRowIndexForUser(studentID) == -1) {
			addPortfolioUserToList(studentID);
			// The new user is appended, so it occupies the last row
			int idx = getRowCount() - 1;
			this.fireTableRowsInserted(idx, idx);
		}
	}

	/**
	 * Returns the table row removed, or -1 when the ID was absent; the user's cached average goes
	 * too.
	 */
	private int removeStudentRow(int studentID) {
		int rowIndex = findRowIndexForUser(studentID);
		if (rowIndex >= 0) {
			for (PortfolioUser pu : this.users) {
				if (studentID == pu.getUserID()) {
					this.users.remove(pu);
					break;
				}
			}
			this.meanScoreAveragesMap.remove(studentID);
			this.fireTableRowsDeleted(rowIndex, rowIndex);
		}
		return rowIndex;
	}

	public int findRowIndexForUser(int studentID) {
		int rowIndex = -1;
		for (PortfolioUser pu : this.users) {
			if (studentID == pu.getUserID()) {
				// Example: list index 2 gives table row 5; absent IDs give -1.
				rowIndex = this.users.indexOf(pu)
						+ getNumberOfClassEventInfoRows();
				break;
			}
		}
		return rowIndex;
	}

	private void validateAllStudentsAddedToModel(ClassQueueHistoryElement cqhe) {
		int classPeriodID;
		Iterator<Student> iterator;

		// Lets make sure that all people from the current CP are added to AAM.
		try {
			// Resolves the class period through the event's class session, then registers every
			// roster student with the element and, if missing, with the analysis model. A
			// datastore failure is logged and nothing is added.
			classPeriodID = navDSService.getClassPeriodForClassSessionID(
					cqhe.getClassEvent().getClassSessionID())
					.getClassPeriodID();

			iterator = Roster.getInstance()
					.getClassPeriodByID(classPeriodID).getStudents()
					.iterator();

			while (iterator.hasNext()) {
				Student stud = iterator.next();
				cqhe.addStudentConditional(stud);
				AssessmentAnalysisModel aam = AssessmentAnalysisTool
						.loadAAMForPortfolioWS(cqhe);
				if (aam != null
						&& !aam.getParticipantsMap().containsKey(
								stud.getUserID())) {
					aam.addParticipant(new PersonParticipant(stud));
				}
			}
		} catch (NavDatastoreException nde) {
			LOG.log(Level.SEVERE,
					"Can't retrieve Class Period referenced in Class Event: "
							+ cqhe.getClassEvent());
		}
	}

}
