/*
 * Represents a class screen capture event as a summary row, always shown with the same snapshot
 * icon. Launching looks up the class event by ID, extracts its primary resource to a temporary
 * file, marks the file read-only and opens it. Any failure during launch is only logged. The item
 * cannot open an original, import files or be removed, and every pair of these items compares
 * equal.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.portfoliows.PortfolioApplication;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class ScreenCaptureSummaryPortfolioItem extends AbstractPortfolioItem
{

    private static final Logger LOG = Logger.getLogger(ScreenCaptureSummaryPortfolioItem.class.getName());

    /**
     * Created once when the class loads and returned as the display value of every instance.
     */
    static ImageIcon icon = NavCompLocator.getInstance().getGui().createImageIcon("classSnapshot16.png", 16);


    static final String EVENT_TYPE_NAME = MessageUtils.lookupMessage("studentPortfolioView.tablePortfolio.screenCaptureEventColumn.name");



    ScreenCaptureSummaryPortfolioItem(int classEventID, INavDataStoreService navDSService, PortfolioApplication parent) {
        super(navDSService);
        // Holds the class event ID that launch later uses for its lookup.
        this.id = classEventID;
        eventType = EVENT_TYPE_NAME;

    }

    @Override
    public void launch()
    {
    try
      {
      List list = navDSService.getClassEventByClassEventID(id);
      // Launch continues only when exactly one event matches; zero or several matches do nothing.
      if(list.size() == 1)
      {
        File json = extractResourceToTempFile(((ClassEvent)list.get(0)).getPrimaryResourceID().intValue());
        // A null result means nothing was extracted, so nothing is opened.
        if(null != json)
        {
            // Marked read-only before it is opened, so the program that opens it cannot save over
            // the extracted copy.
            json.setReadOnly();
            openFile(json);
        }
      }
    } catch(Exception e)
    {
      LOG.log(Level.SEVERE, "launch caught an exception", e);
    }
  }


    @Override
    public boolean canLaunchOriginal()
    {
      return false;
    }


    @Override
    public void launchOriginal()
    {
      //do nothing
    }


    @Override
    public void launchOriginal(boolean isRTOLOrientation)
    {
      //do nothing
    }


    @Override
    public Object getDisplay()
    {

        return icon;
    }


    @Override
    public int compareTo(Object iObject)
    {
        // Every pair compares equal, so sorting puts no order between these items.
        return 0;
    }

    @Override
    public boolean canImportFile(){
        return false;
    }


    @Override
    public boolean canRemove(){
        return false;
    }

}
