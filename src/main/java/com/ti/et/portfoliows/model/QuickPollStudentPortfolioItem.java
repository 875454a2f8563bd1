/*
 * Shows a student's quick poll result as a portfolio item, reusing the assignment item's event
 * user and score. It adds its own event type label and icon, and it keeps the event's maximum
 * points. It cannot be launched, opened as an original or used to import a file. getUserValue
 * turns the score into what the table shows, and getDisplay, compareTo and canRemove all rely on
 * it. getEdit gives the editor either a blank or an adjusted number.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.et.portfoliows.PortfolioApplication;

import java.math.BigDecimal;

import javax.swing.Icon;

public class QuickPollStudentPortfolioItem extends AssignmentStudentPortfolioItem
{
  /**
   * Shown in place of a number when the score is zero and the event has no points to earn.
   */
  private final Icon icon;
  /**
   * May be null; a null or zero maximum makes a zero score count as no score.
   */
  private final BigDecimal maxEventPoints;


  public QuickPollStudentPortfolioItem(EventUser iEventUser, BigDecimal iScoreOb, BigDecimal iMaxEventPoints,  INavDataStoreService iNavDSService, PortfolioApplication iParent)
  {
    super(iEventUser, iScoreOb, iNavDSService, iParent);
    eventType = iParent.getResourceManager().lookupMessage("studentPortfolioView.tablePortfolio.quickPollEventColumn.name");

    icon = iParent.getResourceManager().getImageIcon("quickPollStudentPortfolioItem.smallIcon");
    maxEventPoints = iMaxEventPoints;
  }

  @Override
  public void launch()
  {
      //There is nothing to launch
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


  /**
   * @see com.ti.et.portfoliows.model.AbstractPortfolioItem#getIcon()
   */
  @Override
  protected Icon getIcon() {
    return icon;
  }



  /**
   * @see com.ti.et.portfoliows.model.AbstractPortfolioItem#getDisplay()
   */
  @Override
  public Object getDisplay() {
    // Without an event user the cell stays null.
    Object ret = null;

    if(null != eventUser){
      ret = getUserValue();
    }

    return ret;
  }



  /**
   * @see com.ti.et.portfoliows.model.AbstractPortfolioItem#getEdit()
   */
  @Override
  public Object getEdit() {

    Object ret = null;
    if(null != eventUser){
        // A no-score result is edited as an empty string rather than a zero; for example, score 0
        // with max 0 edits as "".
        if(noScore()){
            ret = "";
        } else {
          ret = adjustScoreForEdit(score);
        }
    }
    return ret;
  }

  /* (non-Javadoc)
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(Object iObject)
  {
    int ret = 0;
    if(iObject instanceof QuickPollStudentPortfolioItem)
    {
      QuickPollStudentPortfolioItem theOtherOne = (QuickPollStudentPortfolioItem)iObject;

      Object userValue = getUserValue();
      Object otherValue = theOtherOne.getUserValue();

      // In ascending order, empty strings come first, then other values such as the icon, then
      // numbers by value. Two strings, or two non-number non-string values, compare equal; for
      // example, a score of 3 against an empty cell gives 1.
      if(userValue instanceof BigDecimal){
        if(otherValue instanceof BigDecimal){
          ret = ((BigDecimal)userValue).compareTo(((BigDecimal)otherValue));
        } else
        {
          ret = 1;
        }
      } else if(otherValue instanceof BigDecimal){
        ret = -1;
      } else if(userValue instanceof String){
        if(otherValue instanceof String){
          //equal, ret = 0;
        } else
        {
          ret = -1;
        }
      } else if(otherValue instanceof String){
        ret = 1;
      }

    } else {
      // Items of any other type fall back to the parent ordering.
      ret = super.compareTo(iObject);
    }
    return ret;
  }



  /*
   * Returns the value shown for the user: an empty string without a score,
   * the icon for a "no score" result, otherwise the score adjusted for display
   */
  private Object getUserValue()
  {
    Object retVal = null;

    // The null check runs first, so the icon only appears for a zero score whose maximum is zero
    // or unset.
    if(null == score)
    {
      retVal = "";
    } else if(noScore()){
      retVal = icon;
    } else {
      retVal = adjustScoreForDisplay(score);
    }

    return retVal;
  }



  /*
   * returns true if their is no score or if the score is zero and the max score is zero or not set
   */
  private boolean noScore()
  {
        // Score 0 with max 0 or null counts as no score, while score 0 with max 5 is a real zero.
        return score == null  ||  ( score.equals(BigDecimal.ZERO)   &&  (maxEventPoints == null  ||  maxEventPoints.equals(BigDecimal.ZERO))   );
  }


  @Override
  public boolean canImportFile()
  {
    return false;
  }


  @Override
  public boolean canRemove()
  {
    Object userValue = getUserValue();
    // Removal is offered only when the cell shows the no-score icon or a number, never for an
    // empty cell.
    return (null != userValue  &&  (userValue instanceof Icon  ||  userValue instanceof BigDecimal) ) ? true : false;
  }
}
