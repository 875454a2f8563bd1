/*
 * Backs one portfolio row for a student's screen capture, identified by the event user ID passed
 * to the superclass. Every public method first calls getEventUser, which loads and caches the
 * EventUser on demand. The display value, the sort order and both launch actions depend on whether
 * that user was found and whether it has a submitted resource ID.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.portfoliows.PortfolioApplication;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ScreenCaptureStudentPortfolioItem extends ScreenCaptureSummaryPortfolioItem
{

    private static final Logger LOG = Logger.getLogger(ScreenCaptureStudentPortfolioItem.class.getName());

    /**
     * Created once when the class loads and shared by every instance.
     */
    private static ImageIcon icon = NavCompLocator.getInstance().getGui().createImageIcon("screenCapture16.png", 16);

    /**
     * Stays null until getEventUser finds exactly one match; while null, each call retries the
     * lookup.
     */
    private EventUser eventUser;

    ScreenCaptureStudentPortfolioItem(int eventUserId, INavDataStoreService navDSService, PortfolioApplication parent) {
        super(eventUserId, navDSService, parent);
    }


    @Override
    public Object getDisplay()
    {
        // Stays null when no event user loads, becomes an empty string when nothing was submitted,
        // and otherwise becomes the shared icon; compareTo relies on these types.
        Object o = null;

        getEventUser();

        if(null != eventUser){
        if(null == eventUser.getSubmittedResourceID()){
            o = "";
        } else {
          o = icon;
        }
        }
        return o;
    }


    @Override
    public void launch()
    {
      try {
          getEventUser();

          if(null != eventUser){
          ClassQueueHistoryElement cqhe = ClassQueueHistoryElement.fromClassEventID(eventUser.getClassEventID(), navDSService);
          File portFile = cqhe.getPortfolioFile(eventUser);
          if(null != portFile)
          {
              openFile(portFile);
          }
         }
      } catch (Exception e)
      {
        // Any exception in the history lookup falls back to extracting the submitted resource
        // instead.
        launchOriginal();
      }

    }


    @Override
    public boolean canLaunchOriginal()
    {
        boolean ret = true;
        getEventUser();
        // True only when the event user loaded and carries a submitted resource ID.
        if(null == eventUser || null == eventUser.getSubmittedResourceID()){
            ret = false;
        }
        return ret;
    }


    @Override
    public void launchOriginal()
    {
      try
      {
         getEventUser();
         if(null != eventUser)
         {
           File tempFile = extractResourceToTempFile(eventUser);
           if(tempFile != null)
           {
             tempFile.setReadOnly();
           }
           openFile(tempFile);
         }
      }
      catch(Exception e)
      {
         LOG.log(Level.SEVERE,e.getMessage(),e);
      }
    }

    private void getEventUser()
    {
      if(null == eventUser)
      {
        try
        {
          // Zero or several matches, or a logged datastore error, leave eventUser null.
          List list = navDSService.getEventUserByEventUserID(id);
          if(list.size() == 1)
          {
            eventUser = (EventUser)list.get(0);
          }
        }
        catch(NavDatastoreException e)
        {
          LOG.log(Level.SEVERE,e.getMessage(),e);
        }
      }
    }


   /* (non-Javadoc)
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(Object iObject)
  {
    int ret = 0;
    if(iObject instanceof ScreenCaptureStudentPortfolioItem)
    {
      ScreenCaptureStudentPortfolioItem theOtherOne = (ScreenCaptureStudentPortfolioItem)iObject;

      // Rows with an icon sort after rows with an empty string: this icon against the other's
      // string gives 1, and the reverse gives -1. Any other pairing, including a null display,
      // gives 0.
      if (getDisplay() instanceof Icon) {
          if(theOtherOne.getDisplay() instanceof String) {
            ret = 1;
          }
      } else if (getDisplay() instanceof String){
          if(theOtherOne.getDisplay() instanceof Icon) {
              ret = -1;
          }
      }

    } else {
      // Objects of another type are ordered by the superclass.
      ret = super.compareTo(iObject);
    }
    return ret;
  }

}
