/*
 * Records one table cell edit so it can be undone and redone. It keeps the cell's old value, and
 * at undo time it captures the current value for redo. Each call moves this object between the
 * shared undo and redo stacks and then refreshes the other action's button state.
 */
package com.ti.et.portfoliows.model;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.actions.controller.edit.RedoAction;
import com.ti.et.portfoliows.actions.controller.edit.UndoAction;

import java.util.List;
import java.util.Stack;

import javax.swing.table.TableModel;

public class UndoablePortfolioSingleAssignmentScoreChange implements Undoable
{
  private final TableModel model;
  private final int row;
  private final int column;
  private final Object originalValue;
  private Object redoValue;
  private final Stack<Undoable> undoStack;
  private final Stack<Undoable> redoStack;
  private final IApplication mApp;

  public UndoablePortfolioSingleAssignmentScoreChange(IApplication iApp, TableModel iModel, int iRow, int iColumn, Object iOriginalValue, List<Undoable> iUndoStack, List<Undoable> iRedoStack)
  {
    mApp =  iApp;
    model = iModel;
    row = iRow;
    column = iColumn;
    originalValue = iOriginalValue;
    // The lists passed in must really be Stack instances, or these casts fail.
    undoStack = (Stack)iUndoStack;
    redoStack = (Stack)iRedoStack;
    redoValue = null;
  }

  @Override
  public void redo()
  {
    model.setValueAt(redoValue,row,column);
    // Assumes this object is on top of the redo stack, since pop removes whatever is on top.
    redoStack.pop();
    undoStack.push(this);

    //Fix Button States
    UndoAction undoAction = (UndoAction)mApp.getActionManager().getAction("action.portfolio.undo");
    undoAction.updateStateSingleSelection();
  }

  @Override
  public void undo()
  {
    // Captured before the cell is overwritten, so redo restores exactly the value that undo
    // replaces.
    redoValue = model.getValueAt(row, column);
    model.setValueAt(originalValue, row, column);
    undoStack.pop();
    redoStack.push(this);

    //Fix Button States
    RedoAction redoAction = (RedoAction)mApp.getActionManager().getAction("action.portfolio.redo");
    redoAction.updateStateSingleSelection();
  }
}
