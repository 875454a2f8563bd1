/*
 * Redoes changes recorded in the undo model of the current selection event's source.
 * actionPerformed redoes the redo-stack entry at getUndoPointer(false) and then recomputes the
 * enabled state. The action is enabled while that pointer falls inside the non-empty redo stack. A
 * dirty node selection empties the redo stack and disables the action.
 */
package com.ti.et.portfoliows.actions.controller.edit;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.model.Undoable;
import com.ti.et.portfoliows.model.UndoableCellsModel;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;

import java.awt.event.ActionEvent;
import java.util.List;

public class RedoAction extends PortfolioBaseAbstractAction {
	private static final long serialVersionUID = -102050188594758966L;

	public RedoAction(IApplication application, String displayName) {
		super(application, displayName);
	}
	
    public void registerListeners() {
        super.registerListeners();
        // Listens to single-assignment table selection changes as well, so redo tracks that
        // table's undo model.
        PortfolioSingleAssignmentTable.addPortfolioSelectionChangedListener(this);
    };

    public void unRegisterListeners() {
        super.unRegisterListeners();
        PortfolioSingleAssignmentTable.removePortfolioSelectionChangedListener(this);
    };
	

    @Override
    public void actionPerformed(ActionEvent e) {
        if (getPortfolioSelectionEvent() != null) {
            UndoableCellsModel undoModel = getPortfolioSelectionEvent().getSource().getUndoableModel();
            if (undoModel != null && undoModel.getRedoStack().size() > 0) {
                List<Undoable> l = undoModel.getRedoStack();
                // The entry is picked by getUndoPointer(false); the size check above only ensures
                // the stack is not empty.
                Undoable doableModel = l.get(undoModel.getUndoPointer(false));
                doableModel.redo();
            }
            // Recomputes the enabled state after redoing, so the action disables once the pointer
            // leaves the stack.
            updateStateSingleSelection();
        }
    }

    @Override
    public void updateStateNodeSelection(boolean isDirty) {
        boolean bUpdate = false;
        if (getPortfolioSelectionEvent() == null) {
            setEnabled(false);
        } else if (isDirty) {
            UndoableCellsModel undoModel = getPortfolioSelectionEvent().getSource().getUndoableModel();
            if (undoModel != null) {
                List<Undoable> l = undoModel.getRedoStack();
                l.removeAll(l);
            }
            setEnabled(bUpdate);
        }
    }

    @Override
    public void updateStateSingleSelection() {
        boolean bUpdate = false;
        if (getPortfolioSelectionEvent() == null) {
            setEnabled(bUpdate);
        } else {
            UndoableCellsModel undoModel = getPortfolioSelectionEvent().getSource().getUndoableModel();
            // With no undo model or no redo stack the enabled state is left as it was.
            if (undoModel != null && undoModel.getRedoStack() != null) {
                List<Undoable> l = undoModel.getRedoStack();
                // For example, with two entries, pointer 1 enables the action, while pointer 2 or
                // -1 disables it.
                bUpdate = (!l.isEmpty() && undoModel.getUndoPointer(false) >= 0 && undoModel.getUndoPointer(false) < l.size());
                setEnabled(bUpdate);
            }
        }
    }
    
    @Override
	public void updateEnableState() {
		updateStateSingleSelection();
	}
}
