/*
 * Swing action that undoes the most recent change in the undoable cell model of the currently
 * selected portfolio panel. Besides the base listeners it subscribes to portfolio selection
 * changes. Its enabled state is recomputed from the model's undo stack and undo pointer after each
 * undo and on selection updates. A forced node selection instead empties the undo stack and
 * disables the action.
 */
package com.ti.et.portfoliows.actions.controller.edit;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.LabeledPanel;
import com.ti.et.portfoliows.model.Undoable;
import com.ti.et.portfoliows.model.UndoableCellsModel;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;

import java.awt.event.ActionEvent;
import java.util.List;

public class UndoAction extends PortfolioBaseAbstractAction {
	
	private static final long serialVersionUID = -8284794226029078359L;

	
	public UndoAction(final IApplication pApplication, final String pActionName)
	{
		super(pApplication, pActionName);
	}

	
	
	@Override
	public void registerListeners()
	{
		super.registerListeners();
		//Also We subscribe to the NodeSelection Change  
		PortfolioSingleAssignmentTable.addPortfolioSelectionChangedListener(this);
	}

	
	@Override
	public void unRegisterListeners()
	{
		super.unRegisterListeners();
		// Mirrors registerListeners so the selection listener added there is dropped with the base
		// listeners.
		PortfolioSingleAssignmentTable.removePortfolioSelectionChangedListener(this);
	}	
	
	
	@Override
	public void actionPerformed(ActionEvent e) {

		
		
		if(getPortfolioSelectionEvent() != null)
		{
			LabeledPanel labPanel = getPortfolioSelectionEvent().getSource();
			UndoableCellsModel theModel = labPanel.getUndoableModel();
			
			if(theModel != null)
			{
				if(theModel.getUndoStack().size() > 0)
				{
				
				// The entry is picked by the model's undo pointer rather than the end of the
				// stack; the size check above keeps this from indexing into an empty stack.
				Undoable u = (Undoable)theModel.getUndoStack().get(theModel.getUndoPointer(true));
				u.undo();
				
				}
				
			}
			
			// Re-evaluates the enabled state right after undoing, so the action greys out once the
			// pointer rule leaves nothing to undo.
			updateStateSingleSelection();
		}
		
	}

	
	
	
	@Override
	public void updateStateNodeSelection(boolean forceSelected) {
		
		
		
		if(getPortfolioSelectionEvent() != null && forceSelected)
		{
			LabeledPanel labPanel = getPortfolioSelectionEvent().getSource();
			UndoableCellsModel theModel = labPanel.getUndoableModel();
			
			if(theModel != null)
			{
				List undoStack = theModel.getUndoStack();
				// Removing the list from itself empties it, so undo history does not carry over
				// into the newly forced node selection.
				undoStack.removeAll(undoStack);
			}
			
			setEnabled(false);
		}
		else if(getPortfolioSelectionEvent() == null)
			setEnabled(false);
	}

	
	
	@Override
	public void updateStateSingleSelection() {
		
		if(getPortfolioSelectionEvent() == null)
		{
			setEnabled(false);
		}
		else
		{
			
			LabeledPanel labPanel = getPortfolioSelectionEvent().getSource();
		
			
			//Another extra check to the model
			if(labPanel .getUndoableModel() != null && labPanel.getUndoableModel().getUndoStack() != null)
			{
			
			UndoableCellsModel theModel = labPanel.getUndoableModel();
			
			// Enabled only when the stack has entries and the pointer is non-negative; for
			// example, a stack of 3 entries with a pointer of -1 stays disabled.
			boolean fEnable = theModel.getUndoStack().isEmpty() ? false : (theModel.getUndoPointer(true) >= 0 ? true : false);
			
			setEnabled(fEnable);
			}
			
		}

		
		
	}

	
	@Override
	public void updateEnableState()
	{
		
		// Both generic enable updates and single-selection updates share this one stack-based
		// rule.
		updateStateSingleSelection();
		
	}

	
}
