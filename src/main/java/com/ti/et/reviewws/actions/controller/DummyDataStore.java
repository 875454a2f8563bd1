/*
 * Implements INavDataStoreService without any database or state. Each method ignores its
 * arguments, throws nothing, and answers null for objects, lists, Double and the ResultSet, false
 * for booleans and 0 for ints, while the void backup, restore and shutdown methods do nothing.
 * Because the class is package-private, only code in com.ti.et.reviewws.actions.controller can
 * construct it directly.
 */
package com.ti.et.reviewws.actions.controller;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.database.ClassPeriodUser;
import com.ti.eps.nav.host.model.database.ClassSession;
import com.ti.eps.nav.host.model.database.EntityClassPeriod;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.database.Resource;
import com.ti.eps.nav.host.model.database.ScoredEventUser;
import com.ti.eps.nav.host.model.database.User;
import com.ti.eps.nav.host.model.database.UserSession;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

class DummyDataStore implements INavDataStoreService
{

	/**
	 * Nothing is written to location and no SQLException is raised, so a caller gets no sign that
	 * no backup exists.
	 */
	public void backupDatabase(String location) throws SQLException
	{
	}

	/**
	 * Reports the tables as absent on every call.
	 */
	public boolean checkForTables()
	{
		return false;
	}

	/**
	 * Zero for any id, including one that never existed; nothing is removed.
	 */
	public int deleteClassPeriod(int classPeriodId) throws NavDatastoreException
	{
		return 0;
	}

	/**
	 * The answer is null rather than an empty list, so looping over it without a null check throws
	 * NullPointerException. The same holds for every list-returning method below.
	 */
	public List<ClassEvent> getClassEventByClassEventID(int classEventID) throws NavDatastoreException
	{
		return null;
	}

	public List<ClassEvent> getClassEventForEventUser(EventUser eventUser) throws NavDatastoreException
	{
		return null;
	}

	public List<ClassEvent> getClassEventsByClassPeriodID(int classPeriodID) throws NavDatastoreException
	{
		return null;
	}

	public List<ClassEvent> getClassEventsOfTypeForClassPeriod(ClassRecordEventType eventType, int userID,
			int classPeriodID) throws NavDatastoreException
	{
		return null;
	}

	public List<ClassEvent> getClassHistoryEventsByClassPeriodID(int classPeriodID) throws NavDatastoreException
	{
		return null;
	}

	public ClassPeriod getClassPeriodForClassSessionID(int classSessionID) throws NavDatastoreException
	{
		return null;
	}

	public List<ClassPeriod> getActiveClassPeriods() throws NavDatastoreException
	{
		return null;
	}

	public ClassPeriodUser getClassPeriodUserByClassPeriodIDAndUserID(int classPeriodID, int userID)
			throws NavDatastoreException
	{
		return null;
	}

	/**
	 * No ResultSet is opened, so there is nothing to close, but the result must be checked for
	 * null before next() is called.
	 */
	public ResultSet getClassPeriodUsers() throws NavDatastoreException
	{
		return null;
	}

	public List<ClassPeriodUser> getClassPeriodUsersByClassPeriodID(ClassPeriod classPeriod)
			throws NavDatastoreException
	{
		return null;
	}

	public List<ClassEvent> getCollectFileClassEventsForClassPeriod(int classPeriodID, int userId)
			throws NavDatastoreException
	{
		return null;
	}

	public List<ClassEvent> getCollectPortfolioClassEventsByClassPeriod(ClassPeriod classPeriod)
			throws NavDatastoreException
	{
		return null;
	}

	/**
	 * The name is null, not an empty string, so string operations on it need a guard.
	 */
	public String getDatabaseName()
	{
		return null;
	}

	public List<EventUser> getEventUserByEventUserID(int eventUserID) throws NavDatastoreException
	{
		return null;
	}

	public List<EventUser> getEventUsersByClassEventID(int classEventID) throws NavDatastoreException
	{
		return null;
	}

	public List<EventUser> getEventUsersByUserID(int userID) throws NavDatastoreException
	{
		return null;
	}

	public ClassSession getLatestClassSessionsByClassPeriodID(int classPeriodID) throws NavDatastoreException
	{
		return null;
	}

	public List<ClassEvent> getPortfolioClassEventsByClassPeriodID(ClassPeriod classPeriod)
			throws NavDatastoreException
	{
		return null;
	}

	/**
	 * The md5 and size pair is never looked up; getResourceIDByMd5AndSize below gives 0 for the
	 * same inputs.
	 */
	public List<Resource> getResourceByMd5AndSize(String md5, int size) throws NavDatastoreException
	{
		return null;
	}

	public List<Resource> getResourceByResourceID(int resourceID) throws NavDatastoreException
	{
		return null;
	}

	/**
	 * A count of 0 is consistent with the null lists, so a loop sized by it runs zero times.
	 */
	public int getResourcesCount() throws NavDatastoreException
	{
		return 0;
	}

	public List<ClassEvent> getSendFileClassEventsForClassPeriod(int classPeriodID, int userId)
			throws NavDatastoreException
	{
		return null;
	}

	/**
	 * No teacher is available; a caller reading the teacher's fields must check for null first.
	 */
	public User getTeacher() throws NavDatastoreException
	{
		return null;
	}

	public List<ClassEvent> getTransferToolSendFileClassEventsForClassPeriod(int classPeriodID, int userId)
			throws NavDatastoreException
	{
		return null;
	}

	/**
	 * Lookups by id and by name both give null, so no user can be resolved through this store.
	 */
	public User getUserByUserID(Integer userID) throws NavDatastoreException
	{
		return null;
	}

	public User getUserByUserName(String userName) throws NavDatastoreException
	{
		return null;
	}

	public List<User> getUsersByUserID(Integer userID) throws NavDatastoreException
	{
		return null;
	}

	/**
	 * False for every event and date, so this store never reports a name and date pair as taken.
	 */
	public boolean isClassEventNameAndDateInUse(ClassEvent classEvent, Date date) throws NavDatastoreException
	{
		return false;
	}

	/**
	 * Returns without reading location; nothing is restored.
	 */
	public void restoreDatabase(String location) throws SQLException
	{
	}

	/**
	 * Has no effect however often it is called, since no connection is held.
	 */
	public void shutdownDatabase() throws SQLException
	{
	}

	/**
	 * Every boolean update and transaction method here returns false, so a caller that checks the
	 * flag sees each write as not done.
	 */
	public boolean updateTableClassEvents(ClassEvent classEvent, boolean updateFlag) throws NavDatastoreException
	{
		return false;
	}

	/**
	 * The int-returning update and insert methods all give 0 whatever record is passed.
	 */
	public int updateTableClassPeriodUsers(ClassPeriodUser classPeriodUser) throws NavDatastoreException
	{
		return 0;
	}

	public int getResourceIDByMd5AndSize(String md5, int size) throws NavDatastoreException
	{
		return 0;
	}

	/**
	 * A null Double, so unboxing the result to double throws NullPointerException.
	 */
	public Double getOverriddenScore(int classEventID, int userID)
	{

		return null;
	}

	public List<ClassPeriod> getAllClassPeriodsFromDB() throws NavDatastoreException
	{
		return null;
	}

	public int undeleteClassPeriod(int classPeriodId) throws NavDatastoreException
	{
		return 0;
	}

	public List<ClassPeriod> getHiddenClassPeriods() throws NavDatastoreException
	{
		return null;
	}

	public String getClassSection(Integer classPeriodId) throws NavDatastoreException
	{
		return null;
	}

	/**
	 * The event, users and resource are not kept, so later lookups such as
	 * getClassEventByClassEventID still give null for them.
	 */
	public boolean createCqheDbTransaction(ClassEvent classEvent, List<EventUser> eventUsers, Resource resource)
			throws NavDatastoreException
	{
		return false;
	}

	public boolean setParticipantFileDbTransaction(Resource resource, EventUser eventUser)
			throws NavDatastoreException
	{
		return false;
	}

	public boolean updateOrInsertEventUserNTQuery(EventUser eventUser) throws NavDatastoreException
	{
		return false;
	}

	public boolean updateOrInsertClassEventNTQuery(ClassEvent classEvent) throws NavDatastoreException
	{
		return false;
	}

	public boolean insertOrUpdateClassEventAndEventUsersDbTransaction(ClassEvent classEvent,
			List<EventUser> eventUsers) throws NavDatastoreException
	{
		return false;
	}

	public boolean setAnalysisFileDbTransaction(Resource resource, ClassEvent classEvent) throws NavDatastoreException
	{
		return false;
	}

	public boolean setPrimaryFileDbTransaction(Resource resource, ClassEvent classEvent) throws NavDatastoreException
	{
		return false;
	}

	public boolean setReviewSettingsFileDbTransaction(Resource resource, ClassEvent classEvent)
			throws NavDatastoreException
	{
		return false;
	}

	public boolean updateTableUsersNTQuery(User user) throws NavDatastoreException
	{
		return false;
	}

	public boolean rosterElementModifiedPersonDbTransaction(User user, ClassPeriod classPeriod,
			ClassPeriodUser classPeriodUser) throws NavDatastoreException
	{
		return false;
	}

	public boolean rosterElementAddedPersonDbTransaction(User user, Person person,
			List<ClassPeriodUser> classPeriodUsers, List<ClassPeriod> classPeriods) throws NavDatastoreException
	{
		return false;
	}

	public boolean rosterElementDeletedStudentDbTransaction(Person person, ClassPeriod classPeriod, User user)
			throws NavDatastoreException
	{
		return false;
	}

	public boolean rosterElementDeletedTeacherDbTransaction(Person person, User user,
			List<ClassPeriod> classPeriods) throws NavDatastoreException
	{
		return false;
	}

	public boolean removeClassPeriodDbTransaction(ClassPeriod classPeriod) throws NavDatastoreException
	{
		return false;
	}

	public boolean addClassPeriodDbTransaction(ClassPeriod classPeriod, EntityClassPeriod ecp)
			throws NavDatastoreException
	{
		return false;
	}

	/**
	 * The ForTest variants behave like the NTQuery ones: 0 for inserts and false for updates.
	 */
	public int insertIntoTableClassPeriodsForTest(EntityClassPeriod ecp) throws NavDatastoreException
	{
		return 0;
	}

	public int insertIntoTableClassSessionsNTQuery(ClassSession classSession) throws NavDatastoreException
	{
		return 0;
	}

	public int insertIntoTableClassSessionsForTest(ClassSession classSession) throws NavDatastoreException
	{
		return 0;
	}

	public int insertIntoTableUserSessionsNTQuery(UserSession userSession) throws NavDatastoreException
	{
		return 0;
	}

	public int insertIntoTableUserSessionsForTest(UserSession userSession) throws NavDatastoreException
	{
		return 0;
	}

	public boolean updateEndtimeOnTableUserSessionsNTQuery(UserSession userSession) throws NavDatastoreException
	{
		return false;
	}

	public boolean updateEndtimeOnTableUserSessionsForTest(UserSession userSession) throws NavDatastoreException
	{
		return false;
	}

	public boolean updateTableClassSessionsNTQuery(ClassSession classSession) throws NavDatastoreException
	{
		return false;
	}

	public boolean updateTableClassSessionsForTest(ClassSession classSession) throws NavDatastoreException
	{
		return false;
	}

	public boolean updateTableEventUsersNTQuery(EventUser eventUser) throws NavDatastoreException
	{
		return false;
	}

	public List<EventUser> getEventUsersByClassEventIDAndUsers(int classEventID, List<Integer> userIds)
			throws NavDatastoreException
	{
		return null;
	}

	/**
	 * No averages are computed; the result is null, not a list of zero scores.
	 */
	public List<ScoredEventUser> getAvgPointsForPortfolio(int classEventId, List<Integer> userIds)
			throws NavDatastoreException
	{
		return null;
	}

	/**
	 * The firstRow and lastRow bounds are ignored; this paged form gives null just like the
	 * unpaged one above.
	 */
	public List<ClassEvent> getClassHistoryEventsByClassPeriodID(int classPeriodID, int firstRow, int lastRow)
			throws NavDatastoreException
	{
		return null;
	}

	/**
	 * 0 for any class period, matching the paged query, which returns no rows.
	 */
	public int getClassHistoryEventsParameters(int classPeriodID) throws NavDatastoreException
	{
		return 0;
	}

}
