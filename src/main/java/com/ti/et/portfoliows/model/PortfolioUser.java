/*
 * Wraps one user of a class period for the portfolio view. The constructor finds the student in
 * the given class period by ID and wraps that student in a participant that supplies the display
 * name. It then reads the user's type from the data store, and that type decides isTeacher.
 * updateDisplayName looks the student up again in the same class period, so a renamed student
 * shows the new name.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.database.User;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.et.assessment.PersonParticipant;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

class PortfolioUser
{

    private static final Logger LOG = Logger.getLogger(PortfolioUser.class.getName());

    private int userID =-1;
    private int userType = -1;
    private final ClassPeriod selectedClassPeriod;
    private final INavDataStoreService navDSService;

    private final PersonParticipant participant;


    public PortfolioUser(int userID,
                         ClassPeriod classPeriod, INavDataStoreService navDSService)
    {
        selectedClassPeriod = classPeriod;
        this.navDSService= navDSService;
        this.userID= userID;

        // This lookup must come after selectedClassPeriod and userID are assigned, because
        // getStudentFromCurrentClassPeriod reads both of them.
        participant= new PersonParticipant(getStudentFromCurrentClassPeriod());

        setUserType();
    }


    private Student getStudentFromCurrentClassPeriod()
    {
      // The cast assumes the child with this ID is a Student; a child of any other type throws
      // ClassCastException.
      return (Student) selectedClassPeriod.getChildByID(userID);
    }

    public int getUserID()
    {
        return userID;
    }


    public String getDisplayName()
    {
       return participant.getDisplayableName();
    }


    private void setUserType()
    {
      try {
        // Only the first matching user's type is used. With no match, or if the data store throws,
        // userType stays -1 and isTeacher returns false.
        List listUsers= navDSService.getUsersByUserID(userID);
          if (!listUsers.isEmpty())
              {userType=  ((User)listUsers.get(0)).getType();}

      }  catch(NavDatastoreException e)
        {
          LOG.log(Level.SEVERE,e.getMessage(),e);
        }


    }

    // user type 0 is a teacher
    public boolean isTeacher()
    {
        return (userType==0)?true:false;
    }


//***** Show Dynamically Name Changes in the UserNameColumn  ***//

  /* Update the name Displayed */
    public void updateDisplayName() {
      participant.setPerson(getStudentFromCurrentClassPeriod());
    }

}
