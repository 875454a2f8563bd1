/*
 * Keeps one class event's portfolio cells: a map from user ID to each student's portfolio item,
 * plus a summary item holding the class average. Items are built lazily. The first call to
 * getSummaryValue or getValueForUser converts old override scores once, loads each user's score
 * from the datastore and recomputes the average. Each assignment item reports score edits back
 * through assignmentScoreChanged. That method writes the override into the class record event and
 * the analysis file, then records an undo entry. The undo list is passed in, while the pointer
 * into it is static and shared by every group.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.database.ScoredEventUser;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.PersonParticipant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.actions.controller.edit.RedoAction;
import com.ti.et.portfoliows.actions.controller.edit.UndoAction;
import com.ti.et.portfoliows.controller.AssignmentScoreChangedEvent;
import com.ti.et.portfoliows.controller.AssignmentScoreChangedListener;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class PortfolioItemGroup implements AssignmentScoreChangedListener,

		UndoableCellsModel {

	private static final Logger	LOG					= Logger.getLogger(PortfolioItemGroup.class
															.getName());

	/**
	 * Stays -1 only until the constructor copies the class event's ID; every datastore query and
	 * placeholder event user uses it.
	 */
	private int					eventID				= -1;

	/**
	 * Keyed by user ID; a user is present only when makeStudentPorfolioItem produced a non-null
	 * item for them.
	 */
	private final Map<Integer, PortfolioItem> portfolioItems = new HashMap<Integer, PortfolioItem>();

	/**
	 * Null means "not built yet"; getSummaryValue rebuilds everything while it is null.
	 */
	private PortfolioItem summaryItem	= null;

	/**
	 * Running total and count of numeric cell displays, both rebuilt from scratch by
	 * resetPIGAverage before the average is taken.
	 */
	private BigDecimal			sum					= BigDecimal.ZERO;

	private int					scorableStudents	= 0;

	/**
	 * Zero whenever the event or its points are missing, which makes calcScore return zero instead
	 * of dividing.
	 */
	private BigDecimal			maxPossiblePoints	= BigDecimal.ZERO;

	private ClassEvent			classEvent			= null;

	private final ImageIcon				eventIcon;

	private final INavDataStoreService	navDSService;

	private final PortfolioApplication			mApp;

	private final IResourceManagement			mResourceManagement;

	private final ClassRecordEvent				mCre;

	/**
	 * The same list serves as both undo and redo stack; getUndoPointer decides which entry each
	 * operation uses.
	 */
	private final List<Undoable> undoList;

	/**
	 * Static, so the position is shared across all groups that use the same list.
	 */
	private static int undoPointer = 0;

	PortfolioItemGroup(ClassEvent ce, INavDataStoreService navDSS, PortfolioApplication app, List<Undoable> ul) {
		navDSService = navDSS;
		classEvent = ce;
		eventID = ce.getClassEventID();
		calcMaxPoints();
		mApp = app;
		mResourceManagement = mApp.getResourceManager();
		mCre = ClassQueueHistoryElement.fromClassEvent(ce, navDSS);

		// Must run after mResourceManagement and mCre are assigned, because the icon choice reads
		// both.
		eventIcon = getIconFromEvent();

		undoList = ul;
	}

	public void clearPortfolioItemGroup() {
		portfolioItems.clear();
	}
	
	/*
	 * Copies overridden scores from an existing analysis file into the event, once per event.
	 */
	private void convertOldOverrideScoresIfNecessary(ClassRecordEvent cre) {
		// A version of 0 means "not yet converted". Events without an analysis file keep version
		// 0, so the check repeats on every build.
		if (creHasntBeenConverted(cre)) {
			if (cre.doesAnalysisFileExist()) {
				AssessmentAnalysisModel aam = AssessmentAnalysisTool
						.loadAAMForPortfolioWS(mCre);
				if (aam != null) {
					for (Participant p : aam.getParticipants()) {
						StudentResultsModel srm = aam.getStudentResultsModel(p);
						if (srm != null && p instanceof PersonParticipant) {
							Double overridenFinalScore = srm
									.getOverridenFinalScore();
							Person person = ((PersonParticipant) p).getPerson();
							if (overridenFinalScore == null) {
								cre.setOverriddenScore(person, null);
							} else {
								cre.setOverriddenScore(person, overridenFinalScore);
							}
						}
					}
				}
				// The event is marked converted even when the analysis model could not be loaded,
				// so conversion is not retried later.
				creMarkConverted(cre);
			}
		}
	}

	private boolean creHasntBeenConverted(ClassRecordEvent cre) {
		return cre.getVersion() == 0;
	}

	private void creMarkConverted(ClassRecordEvent cre) {
		cre.setVersion(1);
	}

	private void buildPortfolioItems() {
		if (null == classEvent)
			getFreshClassEvent();
		convertOldOverrideScoresIfNecessary(mCre);
		loadPortfolioItems();
		resetPIGAverage();
	}

	// ------------------------------------------------------------------------
	// Member access methods
	// ------------------------------------------------------------------------
	protected PortfolioItem makeStudentPorfolioItem(EventUser eventUser, BigDecimal score) {
		PortfolioItem retVal = null;

		String eventType = "";
		if (null != getClassEvent())
			eventType = classEvent.getEventType();

		if (eventType.equals("CF")) {
			if(isValidPrimaryFileFromCre()){
				retVal = makeAssignmentStudentPortfolioItem(eventUser, score);
			}else{
				LOG.fine("makeStudentPortfolioItem() encountered isValidPrimaryFileFromCre() = false");
			}
		} 
		else if (eventType.equals("SC")){
			retVal = makeScreenCaptureStudentPortfolioItem(eventUser);
		}
		else if (eventType.equals("QP")) {
			retVal = makeQuickPolltStudentPortfolioItem(eventUser, score);
		} else {
			LOG.severe("makeStudentPortfolioItem() encountered unknown eventType - " + eventType);
		}

		return retVal;
	}

	/**
	 * Turns raw points into a percentage of the maximum, kept to 8 decimals and rounded up.
	 * Example: raw 1 with max 3 gives 100/3 = 33.33333334.
	 */
	private BigDecimal calcScore(Double raw) {
		BigDecimal retVal = BigDecimal.ZERO;
		if (!maxPossiblePoints.equals(BigDecimal.ZERO)) {
			retVal = retVal.add((new BigDecimal(raw.doubleValue())).multiply(new BigDecimal(100))).divide(maxPossiblePoints,
					8, RoundingMode.CEILING);
		}
		return retVal;
	}
	
	/**
	 * Placeholder for a user with no stored item; getValueForUser returns it without putting it in
	 * the map.
	 */
	protected PortfolioItem makeNullAssignmentStudentPortfolioItem(int userID) {
		return new NullAssignmentStudentPortfolioItem(getEmptyEventUser(userID), navDSService, mApp);
	}

	protected PortfolioItem makeNullQuickPollAssignmentStudentPortfolioItem(int userID) {
		return new NullQuickPollAssignmentStudentPortfolioItem(getEmptyEventUser(userID), navDSService, mApp);
	}
	
	/**
	 * Carries only the event and user IDs, with no points or override.
	 */
	private EventUser getEmptyEventUser(int userID) {
		EventUser retVal = new EventUser();
		retVal.setClassEventID(eventID);
		retVal.setUserID(userID);
		return retVal;
	}
	
	protected PortfolioItem makeAssignmentStudentPortfolioItem(EventUser eventUser,
			BigDecimal score) {
		return new AssignmentStudentPortfolioItem(eventUser, score,
				navDSService, mApp);
	}

	protected PortfolioItem makeAssignmentOtherStudentPortfolioItem(EventUser eventUser,
			BigDecimal score) {
		return new AssignmentOtherStudentPortfolioItem(eventUser, score,
				navDSService, mApp);
	}

	protected PortfolioItem makeQuickPolltStudentPortfolioItem(EventUser eventUser,
			BigDecimal score) {
		// Unlike the assignment item, the quick poll item also receives the event's maximum
		// points.
		return new QuickPollStudentPortfolioItem(eventUser, score, maxPossiblePoints
				,navDSService, mApp);
	}
	
	protected ScreenCaptureStudentPortfolioItem makeScreenCaptureStudentPortfolioItem(EventUser eventUser) {
		return new ScreenCaptureStudentPortfolioItem(eventUser.getEventUserID(), navDSService, mApp);
	}

	/**
	 * Returns null when no cell is numeric, so callers can tell "no average" from zero. Example:
	 * 80 and 90.5 give 170.5 / 2 = 85.25.
	 */
	private BigDecimal calcAverage() {
		BigDecimal sc = null;
		if (scorableStudents != 0) {
			sc = sum.divide(new BigDecimal(scorableStudents), 8,
					RoundingMode.CEILING);
		}
		return sc;
	}

	/**
	 * Types other than "CF", "QP" and "SC" yield null, which leaves summaryItem null and makes
	 * getSummaryValue rebuild on each call.
	 */
	protected PortfolioItem makeSummaryPortfolioItem(BigDecimal score) {
		PortfolioItem retVal = null;

		String eventType = "";
		if (null != getClassEvent()) {
			eventType = classEvent.getEventType();
		}
		if (eventType.equals("CF")) {
			retVal = new AssignmentSummaryPortfolioItem(eventID, score, navDSService, mApp);
		} else if (eventType.equals("QP")) {
			retVal = new QuickPollSummaryPortfolioItem(eventID, score, navDSService, mApp);
		} else if (eventType.equals("SC")){
			retVal = new ScreenCaptureSummaryPortfolioItem(eventID, navDSService, mApp);
		}

		return retVal;
	}

	// ------------------------------------------------------------------------
	// Data access methods
	// ------------------------------------------------------------------------

	protected void getFreshClassEvent() {
		try {
			// Only an exact single match replaces classEvent. An empty result, several results or
			// an exception leave the current value, and max points are recomputed either way.
			List eventSet = this.navDSService.getClassEventByClassEventID(eventID);
			if (null != eventSet && 1 == eventSet.size())
				classEvent = (ClassEvent) eventSet.get(0);
		}
		catch (NavDatastoreException dex) {
			LOG.warning(dex.toString());
		}

		calcMaxPoints();
	}

	protected void calcMaxPoints(){
		if(classEvent == null){
			maxPossiblePoints = BigDecimal.ZERO;
		} else {
			maxPossiblePoints = (classEvent.getPoints() == null) ? BigDecimal.ZERO
				: new BigDecimal(classEvent.getPoints().doubleValue());
		}
	}

	// ------------------------------------------------------------------------
	// Data access methods
	// ------------------------------------------------------------------------

	/**
	 * Return the classEventID of the class event that this PortfolioItemGroup is tracking
	 */
	public int getEventID() {
		return eventID;
	}

	public PortfolioItem getSummaryValue() {
		if (null == summaryItem)
			buildPortfolioItems();

		return summaryItem;
	}

	public PortfolioItem getValueForUser(int inUserID) {
		Object retVal = null;

		// An event whose map stays empty after loading is rebuilt on every call.
		if(portfolioItems.isEmpty()) {
			buildPortfolioItems();
		}

		PortfolioItem tmpVal = portfolioItems.get(inUserID);
		// A missing user gets a new placeholder each call. Quick poll events use the quick poll
		// placeholder; all other types use the assignment one.
		if (null == tmpVal) {
			String eventType = "";
			if (null != getClassEvent()) {
				eventType = classEvent.getEventType();
			}
			if (eventType.equals("QP")) {
				tmpVal = makeNullQuickPollAssignmentStudentPortfolioItem(inUserID);
			} else {
				tmpVal = makeNullAssignmentStudentPortfolioItem(inUserID);
			}
		}

		return tmpVal;
	}

	/**
	 * Return the name of this PortfolioItemGroup.
	 * 
	 * If the retrieved classEvent is not null and the portfolio name of the retrieved classEvent
	 * is not null, return the name. Otherwise, return the empty string.
	 * 
	 * @return the name of this PortfolioItemGroup
	 */
	public String getName() {
		String retVal = "";

		if (getClassEvent() != null) {
			if (classEvent.getPortfolioName() != null) {
				retVal = classEvent.getPortfolioName();
			}
		}

		return retVal;
	}
	
	/**
	 * Refetches from the datastore only while classEvent is null, so later callers see the fetched
	 * event.
	 */
	private ClassEvent getClassEvent(){
		if (classEvent == null) {
			getFreshClassEvent();
		}
		
		return classEvent;
	}

	/** Sets the PortfolioName for this PortfolioItemGroup */
	public void setPortfolioName(String inName) {
		if (getClassEvent() != null) {
			classEvent.setPortfolioName(inName);
		}
	}

	/** Resets the portfolioItems and summaryItem for this PortfolioItemGroup */
	public void reset() {
		LOG.info("RESET has been called.");
		// Both caches are cleared first so buildPortfolioItems repopulates the map and summary
		// from the datastore.
		portfolioItems.clear();
		summaryItem = null;
		buildPortfolioItems();
	}
	
	// ------------------------------------------------------------------------
	// Helper methods
	// ------------------------------------------------------------------------

	public Icon getEventIcon() {
		return eventIcon;
	}

	public Timestamp getEventStartTime()
	{
		Timestamp time = null;

		if (null != getClassEvent())
			time  = classEvent.getStart();

		return time;
	}
		

	/**
	 * This method uses mCre to determine whether the primary
	 * file is a valid TNS file.
	 * @return {@code true} if the primary file is a valid TNS file
	 */
	private boolean isValidPrimaryFileFromCre(){
		return PortfolioGuiUtils.isValidTNSFile(mCre.getPrimaryFileName());
	}
	
	
	/**
	 * Collect-file events pick between two icon keys by whether the primary file is a valid TNS
	 * file. Quick poll uses its own key, and every other type gets no icon.
	 */
	private ImageIcon getIconFromEvent() {
		ImageIcon retVal = null;
		
		if (null != classEvent) {
			ClassRecordEventType eventType = ClassRecordEventType.getClassRecordEventTypeByDBEventType(classEvent.getEventType());
			switch (eventType) {
			 case COLLECT_FILE:
				if(isValidPrimaryFileFromCre()){
					retVal = mResourceManagement.getImageIcon("action.portfolio.collect.smallIcon");
				}else{
					retVal = mResourceManagement.getImageIcon("action.portfolio.collectOther.smallIcon");
				}

				 break;
			 case QUICK_POLL:
				 retVal = mResourceManagement.getImageIcon("action.portfolio.quickPoll.smallIcon");
				 break;
			default:
				break;
			}
		}
		return retVal;
	}

	// Score changed stuff
	@Override
	public void assignmentScoreChanged(AssignmentScoreChangedEvent event) {
		// Without an analysis model the edit is only logged and nothing is saved or recorded for
		// undo.
		AssessmentAnalysisModel aam = AssessmentAnalysisTool.loadAAMForPortfolioWS(mCre);
		if (aam == null) {
			LOG.fine("Unable to save overriden for Unprompted Score");
			return;
		}
		AssignmentStudentPortfolioItem item = event.getSource();
		StudentResultsModel srm = aam.getStudentResultsModel(item.getEventUser().getUserID());

		BigDecimal score = item.getScore();
		BigDecimal oldScore = event.getOldScore();

		// Everything below runs only when the old and new scores differ, so a no-op edit adds no
		// undo entry.
		if (((ClassQueueHistoryElement) mCre).valuesChanged(score, oldScore)) {
			
			Double overridenFinalScore;
			if (score == null) {
				overridenFinalScore = null;
			} else {
				// The cell score is a percentage and the override is stored as a fraction; 85
				// becomes 0.85.
				overridenFinalScore = score.doubleValue() / 100.0; // Convert percentage to fraction
			}
			
			PersonParticipant pp = (PersonParticipant) aam.getParticipantById(item.getEventUser().getUserID());
			// A user absent from the model yields a null person, which is still passed to
			// setOverriddenScore.
			Person p = (pp == null) ? null : pp.getPerson();
			mCre.setOverriddenScore(p, overridenFinalScore);
			
			// A real score is kept unless it is zero on a quick poll. A cleared score, or zero on
			// a quick poll, instead drops the student's result: the override is nulled, the result
			// is marked removed and the event's participant points are set to null or 0.0.
			if (overridenFinalScore != null
					&& (overridenFinalScore.doubleValue() != 0.0 || !classEvent.getEventType().equals("QP"))) {
				if (srm != null) {
					srm.setRemoved(false);
				}
				updateStudentResultModel(srm, item);
			} else {
				if (srm != null) {
					srm.setOverridenFinalScore(null);
					srm.setRemoved(true);
				}
				mCre.setParticipantPoints(p, overridenFinalScore);
			}
			// Runs after the model update so undo and redo capture the score that was just
			// applied.
			updateUndoRedoActios(event.getActionKey(), item, oldScore);
			aam.fireAnalysisDataChanged();
		}
	}

	/**
	 * A fresh edit, one not caused by undo or redo, appends an entry; the pointer is then moved
	 * and both toolbar actions refresh.
	 */
	private void updateUndoRedoActios(String inActionKey, AssignmentStudentPortfolioItem inItem, BigDecimal inOldScore) {

		if (!inActionKey.equals("action.portfolio.undo")
				&& !inActionKey.equals("action.portfolio.redo")) {
			UndoableStudentPortfolioScoreChange undo = new UndoableStudentPortfolioScoreChange(
					mApp, this, inItem, getUndoStack(), inOldScore);
			getUndoStack().add(undo);

			// Keeps at most three entries. Example: with three entries and the pointer at 3, a
			// fourth edit drops the oldest, the pointer falls to 2, and setUndoPointer then sets
			// it to the size, 3.
			if (getUndoStack().size() > 3) {
				getUndoStack().remove(0);
				undoPointer--;
				undoPointer = undoPointer < 0 ? 0 : undoPointer;
			}
		}

		setUndoPointer(inActionKey);

		UndoAction undoAction = (UndoAction) mApp.getActionManager().getAction(
				"action.portfolio.undo");
		undoAction.updateStateSingleSelection();

		RedoAction redoAction = (RedoAction) mApp.getActionManager().getAction(
				"action.portfolio.redo");
		redoAction.updateStateSingleSelection();
	}

	/**
	 * The model is reloaded here rather than passed in. A missing result is created only for a
	 * non-null score and flagged fresh. A cleared score removes the result only if it is still
	 * fresh. The file is saved in every case.
	 */
	private void updateStudentResultModel(StudentResultsModel srm, AssignmentStudentPortfolioItem item) {
		AssessmentAnalysisModel aam = AssessmentAnalysisTool.loadAAMForPortfolioWS(mCre);
		BigDecimal score = item.getScore();
		if (srm == null) {
			if (score != null) {
				srm = new StudentResultsModel(item.getEventUser().getUserID());
				// Percentage to fraction, e.g. 72 becomes 0.72.
				srm.setOverridenFinalScore(score.doubleValue() / 100);
				aam.addStudentResultsModel(srm);
				srm.setFreshSRM(true);
			}
		} else {
			if (score == null) {
				srm.setOverridenFinalScore(null);
				if (srm.isFreshSRM()) {
					aam.removeStudentResultsModel(srm.getParticipantId());
				}
			} else {
				srm.setOverridenFinalScore(score.doubleValue() / 100.0); // Score is a percentage; stored as a fraction of 1.0
				srm.setFreshSRM(false);
				aam.addStudentResultsModel(srm);
			}
		}
		AssessmentAnalysisTool.saveAnalysisFile(mCre, aam, false, false);
	}

	@Override
	public List<Undoable> getRedoStack() {
		return undoList;
	}

	@Override
	public List<Undoable> getUndoStack() {
		return undoList;
	}

	@Override
	public int getUndoPointer(boolean inIsUndo) {
		// Undo acts on the entry just below the pointer, redo on the entry at it. With the pointer
		// at 2, undo uses index 1 and redo index 2.
		return inIsUndo ? undoPointer - 1 : undoPointer;
	}

	public void setUndoPointer(String inActionKey) {
		// Undo never lowers the pointer below zero. Redo raises it with no upper check.
		if (inActionKey.equals("action.portfolio.undo") && undoPointer >= 1) {
			undoPointer--;
			undoPointer = undoPointer < 0 ? 0 : undoPointer;
		} else if (inActionKey.equals("action.portfolio.redo")) {
			undoPointer++;
		} else {
			// For any other key, entries are removed at the pointer position when the pointer sits
			// more than one below the end. The pointer then moves to the list's size, past the
			// newest entry.
			if (undoPointer + 1 < undoList.size()) {
				for (int i = undoPointer; i < undoList.size(); i++) {
					undoList.remove(undoPointer);
				}
			}

			RedoAction redoAction = (RedoAction) mApp.getActionManager()
					.getAction("action.portfolio.redo");
			undoPointer = undoList.size();
			redoAction.updateStateSingleSelection();
		}
	}

	public ClassRecordEvent getCRE(){
		return mCre;
	}

	/**
	 * Falls back to an empty model that is not saved, so callers always get a non-null model.
	 */
	public AssessmentAnalysisModel getAAM () {
		AssessmentAnalysisModel lAnalysisModel = AssessmentAnalysisTool.loadAAMForPortfolioWS(mCre);
		if (null == lAnalysisModel) {
			lAnalysisModel = new AssessmentAnalysisModel();
		}
		return lAnalysisModel;
	}
	
	public void updateAvailablePoints() {
		this.calcMaxPoints();
	}

	/**
	 * Recomputes the user's score, updates or creates their cell, then refreshes the average and
	 * summary item.
	 */
	public void pointsChangedForUser(EventUser pUser) {
		BigDecimal l_score = getUserScore(pUser);
		setPortfolioItemForUser(pUser, l_score);
		resetPIGAverage();
	}

	public void addParticipant(Student pStudent) {
		AssessmentAnalysisModel l_aam = AssessmentAnalysisTool.loadAAMForPortfolioWS(mCre);

		((ClassQueueHistoryElement)mCre).addStudent(pStudent);

		// A participant is added only when the model exists and does not already hold that user
		// ID.
		if (null != l_aam && ! l_aam.getParticipantsMap().containsKey(pStudent.getUserID())) {
			l_aam.addParticipant(new PersonParticipant(pStudent));
		}
		pointsChangedForUser(((ClassQueueHistoryElement)mCre).getEventUserForUserID(pStudent.getUserID()));
		// Queries scores for every known user but applies only the row matching this student.
		loadPortfolioItemStudent(pStudent);
	}
	
	public void removeParticipant(int pUserID) {
		AssessmentAnalysisModel l_aam = AssessmentAnalysisTool.loadAAMForPortfolioWS(mCre);

		if (null != l_aam) 
		{
			// The key is boxed so Map.remove removes by user ID.
			l_aam.getParticipantsMap().remove(Integer.valueOf(pUserID));
		}
		removePortfolioItemForUser(pUserID);
	}
	
	public void removeParticipantFile(EventUser pUser){
		// Clearing the score with the delete action key routes through the item's keyed setScore.
		setPortfolioItemForUser(pUser, null, "action.portfolio.delete");
		resetPIGAverage();
	}

	/**
	 * User IDs come from the application's holder; an empty list skips the query and leaves the
	 * map unchanged. A datastore error is logged and treated as no rows.
	 */
	private void loadPortfolioItems() {

		List<EventUser> l_PIGScores = Collections.<EventUser> emptyList();
		try {
			List<Integer> l_userIDs = mApp.getUserIDHolder().getUserIDs();

			if (!l_userIDs.isEmpty()) {
				// "populate" the table
				l_PIGScores = navDSService.getAvgPointsForPortfolio(eventID, l_userIDs);
			}
		} catch (NavDatastoreException dex) {
			LOG.log(Level.SEVERE, dex.getMessage(), dex);
			l_PIGScores = new ArrayList<EventUser>();
		}

		for (EventUser l_eventUser : l_PIGScores) {
			BigDecimal l_score = getUserScore(l_eventUser);
			setPortfolioItemForUser(l_eventUser, l_score);
		}
	}

	private void loadPortfolioItemStudent(Student pStudent){
		List<EventUser> l_PIGScores = Collections.<EventUser> emptyList();
		try {
			List<Integer> l_userIDs = mApp.getUserIDHolder().getUserIDs();

			if (!l_userIDs.isEmpty()) {
				// "populate" the table
				l_PIGScores = navDSService.getAvgPointsForPortfolio(eventID, l_userIDs);
			}
		} catch (NavDatastoreException dex) {
			LOG.log(Level.SEVERE, dex.getMessage(), dex);
			l_PIGScores = new ArrayList<EventUser>();
		}

		for (EventUser l_eventUser : l_PIGScores) {
			if(pStudent.getUserID() == l_eventUser.getUserID()){
			BigDecimal l_score = getUserScore(l_eventUser);
			setPortfolioItemForUser(l_eventUser, l_score);
			break;
			}
		}
	}
	
	/**
	 * Only cells whose display is a BigDecimal are counted. Example: displays 80, a text value and
	 * 90 give sum 170 over 2 students.
	 */
	private void resetPIGAverage() {
		sum = BigDecimal.ZERO;
		scorableStudents = 0;
		for (PortfolioItem item : portfolioItems.values()) {
			Object retVal = item.getDisplay();
			if (retVal instanceof BigDecimal) {
				sum = sum.add(((BigDecimal) retVal));
				scorableStudents++;
			}
		}
		summaryItem = makeSummaryPortfolioItem(calcAverage());
	}
	
	/**
	 * An override wins and is stored as a fraction, so 0.5 becomes 50. Otherwise, when points
	 * exist, a ScoredEventUser's own score is scaled the same way, and plain points go through
	 * calcScore. With neither, the score is null.
	 */
	private BigDecimal getUserScore(EventUser pEventUser){
		BigDecimal score = null;
		if(pEventUser.getOverriddenScore() != null){
			score = new BigDecimal(pEventUser.getOverriddenScore() * 100.0);
		}else if(pEventUser.getPoints() != null){
			if(((Object) pEventUser) instanceof ScoredEventUser ){
				Double d = ((ScoredEventUser)(Object)pEventUser).getScore();
				score = new BigDecimal(d * 100.0);
			}else {
				score = calcScore(pEventUser.getPoints());
			}
		}
		return score;
	}
	
	private void setPortfolioItemForUser(EventUser pEventUser, BigDecimal pScore, String actionKey) {
		PortfolioItem storedValue = null;
		// An existing assignment cell is updated in place, keeping its listener. An existing cell
		// of any other type is left unchanged.
		if(portfolioItems.containsKey(pEventUser.getUserID())){
			storedValue = portfolioItems.get(pEventUser.getUserID());
			if(storedValue instanceof AssignmentStudentPortfolioItem){
				AssignmentStudentPortfolioItem aspi = (AssignmentStudentPortfolioItem)storedValue;
				aspi.setEventUser(pEventUser);
				if (actionKey == null) {
					aspi.setScore(pScore);
				} else {
					aspi.setScore(pScore, actionKey);
				}
			}
		}else{
			PortfolioItem portfolioItem = makeStudentPorfolioItem(pEventUser, pScore);
			// Be notified when a score changes so that the analysis model can be updated
			if(portfolioItem instanceof AssignmentStudentPortfolioItem) {
				AssignmentStudentPortfolioItem aspi = (AssignmentStudentPortfolioItem)portfolioItem;
				// A listener is registered only when the cell is first created, so a user's cell
				// is not registered twice.
				aspi.getAssignmentScoreChangedIterator().addAssigmentsScoreChangedListeners(this);//TODO: remove the listener somewhere
			}
			if (portfolioItem != null) {
				portfolioItems.put(pEventUser.getUserID(), portfolioItem);
			}
		}
	}

	private void setPortfolioItemForUser(EventUser pEventUser, BigDecimal pScore) {
		setPortfolioItemForUser(pEventUser, pScore, null);
	}

	private void removePortfolioItemForUser(int pUserId) {
		// The average is recomputed at once so the summary item stops counting the removed user.
		portfolioItems.remove(Integer.valueOf(pUserId));
		resetPIGAverage();
	}

}
