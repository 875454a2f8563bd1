/*
 * Caches, per class period ID, the sorted set of enrolled user IDs other than the teacher's,
 * reading each period from the datastore only on its first request. The constructor records the
 * currently selected class period. Once registerListeners runs, selection events keep that choice
 * current and roster events patch or drop cached sets, until unRegisterListeners detaches both.
 * Callers receive copies, so editing a returned list never alters the cache.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.database.ClassPeriodUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Get userIDs fast !
 */

public class UserIDHolder implements RosterListener, SelectionListener, ListenerSubscriber {

    private static final Logger LOG = Logger.getLogger(ScreenCaptureSummaryPortfolioItem.class.getName());


    // variable for fast retrieve the selected class period
    private ClassPeriod selectedClass = null;

    // user IDs cached per class period ID
    private final Map <Integer, Set<Integer>> userIDsMap = new HashMap<>();

    public UserIDHolder() {
        selectedClass = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("portfolio"));
    }

    public void registerListeners()
    {
        // Until this runs, selectedClass keeps the value read at construction and cached sets
        // ignore roster changes.
        NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener(this);
        Roster.getInstance().addRosterListener(this);
    }
    @Override
    public void unRegisterListeners()
    {
        NavCompLocator.getInstance().getAppSelectionManager().removeSelectionListener(this);
        Roster.getInstance().removeRosterListener(this);
    }

    public List<Integer> getUserIDs(ClassPeriod iClassPeriod)
    {
        // A cache miss triggers one datastore read; a null period skips the map and yields an
        // empty list.
        if (iClassPeriod != null && !isChacheClassPeriod(iClassPeriod)) {
           loadUserIDsForClassPeriod(iClassPeriod);
         }

        if (iClassPeriod == null) {
            return new ArrayList<>();
        }
        // Copies the cached TreeSet, so IDs come back ascending: a set holding 12 and 7 returns
        // [7, 12].
        return new ArrayList<>(this.getUserIDsMap().get(iClassPeriod.getClassPeriodID()));
    }

    /**
     * Uses the period from the latest class period selection, or the one read at construction.
     */
    public List<Integer> getUserIDs() {
        return getUserIDs(selectedClass);
    }

    private void addUserID(Integer iUserID, ClassPeriod iClassPeriod) {
         Set<Integer> set = this.getUserIDsMap().get(iClassPeriod.getClassPeriodID());
         // Uncached periods are left alone; the student appears when that period is first loaded.
         if (set!=null) {
            set.add(iUserID);
         }
    }

    private boolean removeUserID(Integer iUserID, ClassPeriod iClassPeriod) {
        boolean ret = false;
        Set<Integer> set = this.getUserIDsMap().get(iClassPeriod.getClassPeriodID());
        if (set!=null) {
            ret = set.remove(iUserID);
         }
        return ret;
    }

    /**
     * Method to verify whether iClassPeriod is cached.
     */
    private boolean isChacheClassPeriod(ClassPeriod iClassPeriod) {
       boolean ret = false;

       // Only the key's presence counts, so an empty set stored after a failed read is not reread
       // until the period is removed from the roster.
       if (getUserIDsMap().containsKey(iClassPeriod.getClassPeriodID())) {
          ret = true;
       }
       return ret;
    }


    private void loadUserIDsForClassPeriod(ClassPeriod iClassPeriod) {
        // The TreeSet drops duplicate IDs and keeps them sorted.
        Set<Integer> userIDSet = new TreeSet<>();
          userIDSet.addAll(getUserIDsFromDB(iClassPeriod));
        this.getUserIDsMap().put(iClassPeriod.getClassPeriodID(), userIDSet);
    }


    /**
     * Retrieve the set of user IDs of students enrolled in the class
     */
    protected List<Integer> getUserIDsFromDB(ClassPeriod iClassPeriod)
    {

       INavDataStoreService navDB = NavCompLocator.getInstance().getNavDataStoreService();
       List<Integer> ret = new ArrayList<>();


       try {
           List<ClassPeriodUser> classPeriodUserList = navDB.getClassPeriodUsersByClassPeriodID(iClassPeriod);

           for (ClassPeriodUser classPeriod: classPeriodUserList) {
               // Skips the roster teacher's own user ID.
               if(classPeriod.getUserID() != Roster.getInstance().getTeacher().getUserID()) {
                   ret.add(classPeriod.getUserID());
               }
           }
       }catch(NavDatastoreException e)
       {
         // On failure the empty list is returned and the caller caches it.
         LOG.log(Level.SEVERE,e.getMessage(),e);
       }
        return ret;
    }


    /**
     * Returns the live map; every cache read and write goes through this accessor.
     */
    protected Map <Integer, Set<Integer>> getUserIDsMap()
    {
        return this.userIDsMap;
    }

    @Override
    public void rosterNodesRemoved(RosterModelEvent iRosterEvent) {
        ClassPeriod classPeriod = null;
        Student student = null;
        for (Object removedObject : iRosterEvent.getChildren())
        {
            if(removedObject instanceof ClassPeriod) {
                classPeriod = (ClassPeriod)removedObject;
                // Dropping the entry makes the next request for that period reload it.
                getUserIDsMap().remove(classPeriod.getClassPeriodID());
            } else if (removedObject instanceof Student) {
                student = (Student)removedObject;
                // Removed students leave the selected period's set only.
                removeUserID(student.getUserID(), selectedClass);
            }
        }
    }

    @Override
    public void rosterNodesInserted(RosterModelEvent iRosterEvent) {
        Student student = null;
        for (Object removedObject : iRosterEvent.getChildren())
        {
            // Inserted class periods are ignored here and loaded when first requested.
            if(removedObject instanceof Student) {
                student = (Student)removedObject;
                addUserID(student.getUserID(),selectedClass);
            }
        }
    }
    @Override
    public void rosterNodesChanged(RosterModelEvent iRosterEvent) {
        // for now do nothing
    }


    @Override
    public void selectionChanged(SelectionEvent event)
    {
        // Other selection kinds leave selectedClass unchanged.
        if (event.getSelection() instanceof ClassPeriodSelection) {
            this.selectedClass = ((ClassPeriodSelection)event.getSelection()).getClassPeriod();
        }
    }
}
