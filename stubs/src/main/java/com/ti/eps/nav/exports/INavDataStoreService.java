/* Stand-in for the host's data store service (Navigator host, not available): classes, class records, their files and scores, kept in files. */
package com.ti.eps.nav.exports;

import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.database.ClassPeriodUser;
import com.ti.eps.nav.host.model.database.ClassSession;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.database.Resource;
import com.ti.eps.nav.host.model.database.User;
import com.ti.eps.nav.host.model.database.UserSession;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.util.List;

public interface INavDataStoreService {

    // ---- classes and users (read from the roster) ----

    List<ClassPeriod> getActiveClassPeriods() throws NavDatastoreException;

    List<ClassPeriodUser> getClassPeriodUsersByClassPeriodID(ClassPeriod classPeriod) throws NavDatastoreException;

    ClassPeriod getClassPeriodForClassSessionID(int classSessionID) throws NavDatastoreException;

    User getTeacher() throws NavDatastoreException;

    User getUserByUserID(Integer userID) throws NavDatastoreException;

    List<User> getUsersByUserID(Integer userID) throws NavDatastoreException;

    // ---- class record items (class events) ----

    List<ClassEvent> getClassEventByClassEventID(int classEventID) throws NavDatastoreException;

    /** The items of the class record of a class (not removed from it), oldest first. */
    List<ClassEvent> getClassHistoryEventsByClassPeriodID(int classPeriodID) throws NavDatastoreException;

    /** All items of a class, also those removed from the class record. */
    List<ClassEvent> getClassEventsByClassPeriodID(int classPeriodID) throws NavDatastoreException;

    /** The items saved to the portfolio (with a portfolio name) of a class. */
    List<ClassEvent> getPortfolioClassEventsByClassPeriodID(ClassPeriod classPeriod) throws NavDatastoreException;

    /** The collect-file items saved to the portfolio of a class. */
    List<ClassEvent> getCollectPortfolioClassEventsByClassPeriod(ClassPeriod classPeriod) throws NavDatastoreException;

    /** Recent send-file items of a class, newest first. */
    List<ClassEvent> getSendFileClassEventsForClassPeriod(int classPeriodID, int userId) throws NavDatastoreException;

    /** Recent collect-file items of a class, newest first. */
    List<ClassEvent> getCollectFileClassEventsForClassPeriod(int classPeriodID, int userId) throws NavDatastoreException;

    /** Recent Transfer Tool send items of a class, newest first. */
    List<ClassEvent> getTransferToolSendFileClassEventsForClassPeriod(int classPeriodID, int userId)
            throws NavDatastoreException;

    // ---- participants of an item (event users) ----

    List<EventUser> getEventUserByEventUserID(int eventUserID) throws NavDatastoreException;

    List<EventUser> getEventUsersByClassEventID(int classEventID) throws NavDatastoreException;

    List<EventUser> getEventUsersByClassEventIDAndUsers(int classEventID, List<Integer> userIds)
            throws NavDatastoreException;

    /** The event users of the item for these users, each with its points and overridden score. */
    @SuppressWarnings("rawtypes")
    List getAvgPointsForPortfolio(int classEventId, List<Integer> userIds) throws NavDatastoreException;

    Double getOverriddenScore(int classEventID, int userID);

    // ---- files ----

    List<Resource> getResourceByResourceID(int resourceID) throws NavDatastoreException;

    // ---- writing ----

    /** Stores a new item with its participants and primary file (null for none); gives ids to all three. */
    boolean createCqheDbTransaction(ClassEvent classEvent, List<EventUser> eventUsers, Resource resource)
            throws NavDatastoreException;

    /** Stores the item and its participants, new or changed. */
    boolean insertOrUpdateClassEventAndEventUsersDbTransaction(ClassEvent classEvent, List<EventUser> eventUsers)
            throws NavDatastoreException;

    boolean updateOrInsertClassEventNTQuery(ClassEvent classEvent) throws NavDatastoreException;

    boolean updateOrInsertEventUserNTQuery(EventUser eventUser) throws NavDatastoreException;

    /** Stores a student's submitted file for the event user. */
    boolean setParticipantFileDbTransaction(Resource resource, EventUser eventUser) throws NavDatastoreException;

    boolean setPrimaryFileDbTransaction(Resource resource, ClassEvent classEvent) throws NavDatastoreException;

    boolean setAnalysisFileDbTransaction(Resource resource, ClassEvent classEvent) throws NavDatastoreException;

    boolean setReviewSettingsFileDbTransaction(Resource resource, ClassEvent classEvent) throws NavDatastoreException;

    int insertIntoTableClassSessionsNTQuery(ClassSession classSession) throws NavDatastoreException;

    boolean updateTableClassSessionsNTQuery(ClassSession classSession) throws NavDatastoreException;

    int insertIntoTableUserSessionsNTQuery(UserSession userSession) throws NavDatastoreException;

    boolean updateEndtimeOnTableUserSessionsNTQuery(UserSession userSession) throws NavDatastoreException;
}
