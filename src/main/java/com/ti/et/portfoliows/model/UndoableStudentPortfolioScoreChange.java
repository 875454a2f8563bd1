/*
 * Reverts or reapplies a student's score on a portfolio item. The score from before the edit is
 * passed in, and the item's current score is read at construction, so the object must be built
 * after the change is applied. Number values are written back through setScore and null values
 * remove the score. For a quick poll event, removing a score also drops the student's results from
 * the saved analysis file. After each call, the button states of both actions are refreshed.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.actions.controller.edit.RedoAction;
import com.ti.et.portfoliows.actions.controller.edit.UndoAction;

import java.math.BigDecimal;
import java.util.List;

public class UndoableStudentPortfolioScoreChange implements Undoable
{
  private final IApplication mApp;
  private final Object originalValue;
  private final Object redoValue;
  private final PortfolioItem theItem;
  private final PortfolioItemGroup pig;

  public UndoableStudentPortfolioScoreChange(IApplication iApp, PortfolioItemGroup iPIG, PortfolioItem iItem, List<Undoable> iUndoStack, Object iOriginalValue)
  {
    mApp =  iApp;
    originalValue = iOriginalValue;
    // Read at construction, so this holds the score as it stands after the edit.
    redoValue = ((AssignmentStudentPortfolioItem) iItem).getScore();
    theItem = iItem;
    pig = iPIG;
  }

  @Override
  public void redo()
  {
    // Only a Number, cast to BigDecimal, or null is applied; any other value leaves the score
    // unchanged, but the buttons are still refreshed.
    if(redoValue instanceof Number)
    {
      ((AssignmentStudentPortfolioItem)theItem).setScore((BigDecimal) redoValue, "action.portfolio.redo");
    }
    else if(redoValue == null)
    {
      removeScore("action.portfolio.redo");
    }


    //Fix Button States
    RedoAction redoAction = (RedoAction)mApp.getActionManager().getAction("action.portfolio.redo");
    redoAction.updateStateSingleSelection();

    UndoAction undoAction = (UndoAction)mApp.getActionManager().getAction("action.portfolio.undo");
    undoAction.updateStateSingleSelection();
  }

  @Override
  public void undo()
  {
   if(originalValue instanceof Number)
    {
      ((AssignmentStudentPortfolioItem)theItem).setScore((BigDecimal)originalValue, "action.portfolio.undo");
    }
    else if(originalValue == null)
    {
      removeScore("action.portfolio.undo");
    }


    //Fix Button States
    UndoAction undoAction = (UndoAction)mApp.getActionManager().getAction("action.portfolio.undo");
    undoAction.updateStateSingleSelection();

    RedoAction redoAction = (RedoAction)mApp.getActionManager().getAction("action.portfolio.redo");
    redoAction.updateStateSingleSelection();
  }



  private void removeScore(String iActionName)
  {
    ((AssignmentStudentPortfolioItem)theItem).setScore(null, iActionName);

    // For a quick poll event, the student's results, keyed by the event user's ID, are also
    // removed from the analysis model, which is then saved back.
    if(pig.getCRE().getClassRecordEventType() == ClassRecordEventType.QUICK_POLL)
    {
      //drop the student's results from the Quick Poll analysis file
      AssessmentAnalysisModel aam = AssessmentAnalysisTool.loadAAMForPortfolioWS(pig.getCRE());
      aam.removeStudentResultsModel(((AssignmentStudentPortfolioItem)theItem).getEventUser().getUserID());
      AssessmentAnalysisTool.saveAnalysisFile(pig.getCRE(),aam,false,false);
    }
  }
}
