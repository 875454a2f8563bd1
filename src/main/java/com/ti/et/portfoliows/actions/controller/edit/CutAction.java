/*
 * Cuts the selected score: it copies the score to the system clipboard and then clears it in the
 * model, or lets the table's cell editor cut its own text while a cell is being edited. In the
 * single-assignment table the cell's number is copied with Number.toString and the score is set to
 * 0.0 through the event source. In the summary grid only the first selected item's display value
 * is copied, but every selected item is cleared: quick-poll items to zero and the rest to null.
 * updateEnableState decides availability from the same selection event, using cell editability for
 * the table and a non-zero score for the summary.
 */
package com.ti.et.portfoliows.actions.controller.edit;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelection;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioSummarySelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioTableCellSelection;
import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;
import com.ti.et.portfoliows.model.PortfolioItem;
import com.ti.et.portfoliows.model.QuickPollStudentPortfolioItem;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Action used in the Edit menu
 *
 */
public class CutAction extends PortfolioBaseAbstractAction {
    private static final long serialVersionUID = -1225801579374761398L;

    /**
     * Used only to record failures while clearing summary items.
     */
    private static final Logger LOGGER = Logger.getLogger(CutAction.class.getName());

    /**
     * Constructor
     *
     * @param app {@link IApplication}
     * @param key String key (prefix) the action's key
     */
    public CutAction(IApplication app, String key) {
        super(app, key);
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        // Static registration on the table class, paired with the removal in unRegisterListeners.
        PortfolioSingleAssignmentTable.addPortfolioSelectionChangedListener(this);
    }

    @Override
    public void unRegisterListeners() {
        super.unRegisterListeners();
        PortfolioSingleAssignmentTable.removePortfolioSelectionChangedListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Transferable transferable = null;
        // Copy the selected value to the system clipboard and clear it
        PortfolioSelectionEvent myEvent = getPortfolioSelectionEvent();
        PortfolioSelection selection = myEvent.getSelection();
        Clipboard sysClip = Toolkit.getDefaultToolkit().getSystemClipboard();
        // A single-assignment event with no selected rows falls through to the summary branch.
        if (myEvent instanceof PortfolioSingleAssignmentSelectionEvent && selection.getSelectedRows().length > 0) {
            PortfolioSingleAssignmentSelectionEvent portfolioSingleAssignmentEvent = (PortfolioSingleAssignmentSelectionEvent)myEvent;
            JTable table = portfolioSingleAssignmentEvent.getActualTable();
            if (!cutInEditor(table)) {
                // Uses the event's current row and column as they are, with no fallback to the
                // table's own selection.
                int rowInTable = portfolioSingleAssignmentEvent.getCurrentRow();
                int currentColumn = portfolioSingleAssignmentEvent.getCurrentColumn();
                Object value = table.getValueAt(rowInTable, currentColumn);
                if (value instanceof Number) {
                    Number score = (Number)value;
                    // Plain Number.toString with no locale formatting, so a Double 7.5 is copied
                    // as "7.5".
                    transferable = new StringSelection(score.toString());
                    sysClip.setContents(transferable, null);
                    // Runs after the clipboard write so the old value is captured before the cell
                    // is overwritten with 0.0.
                    portfolioSingleAssignmentEvent.getSource().setScore(portfolioSingleAssignmentEvent.getCurrentRow(),
                            portfolioSingleAssignmentEvent.getCurrentColumn(),
                            portfolioSingleAssignmentEvent.getActualTable(), 0.0);
                }
            }
        } else {
            // Cutting from Summary
            List<PortfolioItem> selectedItems = selection.getSelectedCellItems();
            if (!selectedItems.isEmpty()) {
                PortfolioSummarySelectionEvent portfolioSummaryEvent = (PortfolioSummarySelectionEvent)myEvent;
                if (!cutInEditor(portfolioSummaryEvent.getSource().getStudentsGradesTable())) {
                    // Only the first item's display text goes to the clipboard, even though the
                    // loop below clears every selected item.
                    Object value = selectedItems.get(0).getDisplay();
                    String valueString = value.toString();
                    transferable = new StringSelection(valueString);
                    sysClip.setContents(transferable, null);
                    // Each item is cast to AssignmentStudentPortfolioItem; any exception,
                    // including a failed cast, is logged at INFO and the loop moves on to the next
                    // item.
                    for (PortfolioItem item : selectedItems) {
                        try {
                            // If QuickPollStudentPortfolioItem, set score to zero. else, clear the score.
                            BigDecimal newValue = item instanceof QuickPollStudentPortfolioItem ? BigDecimal.ZERO : null;
                            ((AssignmentStudentPortfolioItem)item).setScore(newValue, "action.portfolio.cut"); //$NON-NLS-1$
                            // Repainted after each item so the grid shows each cleared score.
                            portfolioSummaryEvent.getSource().repaint();
                        } catch (Exception ex) {
                            LOGGER.log(Level.INFO, "There was a problem cutting the number", ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Check if the table is in edit mode and cut the content value
     *
     * @param table {@link JTable}
     *
     * @return boolean status
     */
    private boolean cutInEditor(JTable table) {
        boolean isCutInEditor = false;
        // Assumes the editor component is a JTextField; cut() removes only the selected text, and
        // the model score is left unchanged.
        if (table.isEditing()) {
            JTextField textField = (JTextField)table.getEditorComponent();
            textField.cut();
            isCutInEditor = true;
        }
        return isCutInEditor;
    }

    @Override
    public void updateEnableState() {
        PortfolioSelectionEvent myEvent = getPortfolioSelectionEvent();
        boolean actionState = false;
        if ((null != myEvent) && (myEvent.isPortfolioPanelShown())) {
            if (myEvent instanceof PortfolioSingleAssignmentSelectionEvent) {
                if ((myEvent.getSelection().getSelectedRows().length > 0) && (myEvent.getSelection().getWorkingColumn() >= 0)) {
                    PortfolioSingleAssignmentSelectionEvent portfolioSingleAssignmentEvent = (PortfolioSingleAssignmentSelectionEvent)myEvent;
                    // Enabled only when the current cell is editable, because cutting writes 0.0
                    // back into that cell.
                    actionState = portfolioSingleAssignmentEvent.getActualTable().isCellEditable(portfolioSingleAssignmentEvent.getCurrentRow(), portfolioSingleAssignmentEvent.getCurrentColumn());
                }
            } else if (myEvent.getSelection() instanceof PortfolioTableCellSelection) {
                List<PortfolioItem> selectedItems = myEvent.getSelection().getSelectedCellItems();
                if (null != selectedItems) {
                    PortfolioItem selectedCellItem = getSelectedCellItemForSelection(myEvent.getSelection());
                    if (selectedCellItem instanceof AssignmentStudentPortfolioItem) {
                        AssignmentStudentPortfolioItem assignmentStudentPortfolioItem = (AssignmentStudentPortfolioItem)selectedCellItem;
                        if (assignmentStudentPortfolioItem.getScore() != null) {
                            // A quick-poll score of zero already matches the value a cut would
                            // write, so the action stays disabled.
                            if (assignmentStudentPortfolioItem instanceof QuickPollStudentPortfolioItem) {
                                // QuickPoll is only enable the cut action if score is different than zero
                                actionState = !assignmentStudentPortfolioItem.getScore().equals(BigDecimal.ZERO);
                            } else {
                                actionState = true;
                            }
                        }
                    }
                }
            }
        }
        // Always called, so any path that sets nothing disables the action.
        setEnabled(actionState);
    }

    /**
     * Retrieve the first selected portfolio item
     *
     * @param portfolioSelection {@link PortfolioSelection}
     *
     * @return {@link PortfolioItem}
     */
    private PortfolioItem getSelectedCellItemForSelection(PortfolioSelection portfolioSelection) {
        PortfolioItem selectedCellItem = null;
        List<PortfolioItem> selection = portfolioSelection.getSelectedCellItems();
        // Returns null for an empty selection, which fails the instanceof test in
        // updateEnableState.
        if (!selection.isEmpty()) {
            selectedCellItem = selection.get(0);
        }
        return selectedCellItem;
    }

    @Override
    public void updateStateNodeSelection() {
        // Selecting a node always disables cutting.
        setEnabled(false);
    }
}
