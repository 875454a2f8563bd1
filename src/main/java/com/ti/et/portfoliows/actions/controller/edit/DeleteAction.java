/*
 * Deletes portfolio data, choosing what to remove from the component that has focus. With the tree
 * focused, the current class record event is handed to the remove-column action's removeItem. In
 * the student table, a column selection runs that same action, and a cell selection goes to
 * removeColumnItems. removeColumnItems asks for confirmation and then deletes each selected
 * student's file and results model from the event. Three update methods set the enabled state for
 * table selections, node selections and single selections.
 */
package com.ti.et.portfoliows.actions.controller.edit;

import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.model.portfolio.PortfolioFolderNotFoundException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.portfoliows.actions.controller.gui.RemovePortfolioColumnAction;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioTableCellSelection;
import com.ti.et.portfoliows.gui.PortfolioTableColumnSelection;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;
import com.ti.et.portfoliows.model.PortfolioItem;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;

public class DeleteAction extends PortfolioBaseAbstractAction {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Supplies the localized dialog titles, texts and button labels used by removeColumnItems.
	 */
	private final IResourceManagement mResourceManagement;
	private final IApplication mApp;

	public DeleteAction(IApplication app, String displayName) {
		super(app, displayName);
		mApp = app;
        mResourceManagement = app.getResourceManager();
        // Sets the initial enabled state from whatever portfolio selection exists when the action
        // is built.
        updateEnableState();	
	}

	@Override
    public void actionPerformed(ActionEvent e) {
        Object result = null;
        
        ClassQueueHistoryElement element = null;
        // Only a JTree or a StudentPortfolioTable focus does anything; any other focused component
        // leaves the action a no-op.
        JComponent src = getFocusComponent();
        if (src instanceof JTree) {
        	element = (ClassQueueHistoryElement) getCurrentClassRecordEvent();
        	// The remove-column action is looked up by its key on every call; if it is not
        	// registered, the tree branch silently does nothing.
        	RemovePortfolioColumnAction action = (RemovePortfolioColumnAction) mApp.getActionManager().getAction("action.portfolio.removePortfolioColumn");
        	if (action != null) {
        		action.removeItem(element);
        	}
        } else if (src instanceof StudentPortfolioTable) {
        	// A column selection removes the whole column; every other selection kind is treated
        	// as a set of selected cells.
        	if (getPortfolioSelectionEvent().getSelection() instanceof PortfolioTableColumnSelection) {
        		removeColumn();        		
        	} else {
        		element = (ClassQueueHistoryElement) getCurrentClassRecordEvent();
				removeColumnItems(element);
        	}
        }
    }	
	
	private void removeColumn() {
		RemovePortfolioColumnAction action = (RemovePortfolioColumnAction) mApp.getActionManager().getAction("action.portfolio.removePortfolioColumn");
		if (action != null) {
			// Delegates to the remove-column action with a null event, so that action works from
			// the current selection rather than from the event.
			action.actionPerformed(null);
		}
	}

	/** remove the current items from the table and disk **/
	private void removeColumnItems(final ClassQueueHistoryElement element) {
        // With no current class record event there is nothing to delete from, so the method
        // returns without a dialog.
        if (null == element)
            return;

        PortfolioSelectionEvent evt = getPortfolioSelectionEvent();
        int state = element.getState();
        // When the element's state is 1, deletion is refused: an error dialog names the portfolio,
        // and the QuickPoll text replaces the Collect text when the element's action is 5.
        if (state == 1) {
            String title = mResourceManagement.lookupMessage("action.portfolio.removePortfolioColumnItems.errorDialog.title");
            String name = element.getPortfolioName();
            String message = mResourceManagement.getFormattedString(
                    "action.portfolio.removePortfolioColumnItems.errorDialog.Collect.text", new String[] { name });
            if (element.getAction() == 5) {
                message = mResourceManagement.getFormattedString(
                        "action.portfolio.removePortfolioColumnItems.errorDialog.QuickPoll.text", new String[] { name });
            }

            JOptionPane.showMessageDialog(mApp.getMainFrame(), message, title, JOptionPane.ERROR_MESSAGE);
            return;
        }

        String removeText = mResourceManagement.lookupMessage("action.portfolio.removePortfolioColumnItems.confDialog.remove");
        String cancelText = mResourceManagement.lookupMessage("action.portfolio.removePortfolioColumnItems.confDialog.cancel");
        Object[] options = { removeText, cancelText };
        // The buttons are Remove (index 0) and Cancel (index 1), and Cancel is the default button
        // except on Mac, where no default is given.
        int n = JOptionPane.showOptionDialog(mApp.getMainFrame(), mResourceManagement.lookupMessage("action.portfolio.removePortfolioColumnItems.confDialog.text"),
                mResourceManagement.lookupMessage("action.portfolio.removePortfolioColumnItems.confDialog.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
                PlatformManagement.isMac() ? null : options[1]);

        // Only Remove continues; Cancel (1) and closing the dialog (CLOSED_OPTION, -1) both return
        // without changes.
        switch (n) {
        case 0:
            break;

        default:
            return;
        }

		// bind the class record event before removing its items
		AssessmentAnalysisTool.bindClassRecordEvent(element);
		// The cast relies on actionPerformed sending only non-column selections here.
		PortfolioTableCellSelection selection = (PortfolioTableCellSelection) evt.getSelection();
		List<? extends PortfolioItem> items = selection.getSelectedCellItems();
		List<Person> participants = element.getParticipants();
		try {
			// Null items and items whose canRemove is false are skipped; every other item is cast
			// to AssignmentStudentPortfolioItem.
			for (PortfolioItem item : items) {
				if (null == item) {
					continue;
				} else if (!item.canRemove()) {
					continue;
				}

				AssignmentStudentPortfolioItem poItem = (AssignmentStudentPortfolioItem) item;
				for (Person person : participants) {
					// An item is matched to a participant by the user ID of its event user; the
					// inner break means at most one participant is handled per item.
					if (person.getUserID() == poItem.getEventUser().getUserID()) {
						// The participant's file is removed first, then the results model is
						// dropped, and then listeners of the class queue history model are told
						// that the element changed.
						element.removeParticipantFile(person);
						
						// remove the student results model for this student
						AssessmentAnalysisTool.loadAAMForPortfolioWS(element).removeStudentResultsModel(person.getUserID());

						// fire an update event for the element
						NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel().updateElement(element.getElementId());
						break;
					}
				}
			}

			
		} catch (PortfolioFolderNotFoundException pfnfe) {
			// A missing portfolio folder stops the loop at that item, while items already
			// processed stay removed; the folder path is shown in the error.
			String status = pfnfe.getPath();
			ErrorUtils.showError("error.cantAccessDir", status, null);
		}
	}

	@Override
	public void updateEnableState() {
        // Enabling needs a non-null event with the portfolio panel shown, so any other state
        // leaves the action disabled.
        PortfolioSelectionEvent evt = getPortfolioSelectionEvent();
        boolean bEnable = false;
        if (null != evt) {
            if (evt.isPortfolioPanelShown()) {
                if (evt.getSelection() instanceof PortfolioTableCellSelection) {
                    // Retrieve cell selections
                    List<?> items = evt.getSelection().getSelectedCellItems();
                    if (null != items && (items.size() > 0)) {
                        // See if any of the items can be removed, if any can,
                        // enable.
                        PortfolioTableCellSelection selection = (PortfolioTableCellSelection) evt.getSelection();
                        // Only AssignmentStudentPortfolioItem entries are tested, and the first
                        // removable one ends the loop; for example, [other item, non-removable
                        // student item, removable student item] enables on the third entry.
                        Iterator<? extends PortfolioItem> iter = selection.getSelectedCellItems().iterator();
                        while (iter.hasNext()) {
                            PortfolioItem item = iter.next();
                            if (item instanceof AssignmentStudentPortfolioItem) {
                                bEnable = item.canRemove();
                                if (bEnable) {
                                    break;
                                }
                            }
                        }
                    }
                } else if (evt.getSelection() instanceof PortfolioTableColumnSelection) {
                    // A column selection always enables, because removeColumn hands the decision
                    // to the remove-column action.
                    bEnable = true;
                }
            }
        }
        setEnabled(bEnable);
    }

	@Override
	public void updateStateNodeSelection() {
        boolean enable = false;

        // On a node selection the action is enabled whenever a current class record event exists.
        Object currentSelection = getCurrentClassRecordEvent();
        if (currentSelection != null) {
            enable = true;
        }
        setEnabled(enable);
	}

	@Override
	public void updateStateSingleSelection() {
		// Single selections always disable deleting.
		setEnabled(false);
	}
	
}
