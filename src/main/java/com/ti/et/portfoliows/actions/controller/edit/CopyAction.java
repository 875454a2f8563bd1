/*
 * Copies the selected score to the system clipboard as text, or lets the table's cell editor copy
 * its own selected text while a cell is being edited. actionPerformed handles two kinds of
 * selection event: a single-assignment table cell, whose number is formatted as text, or a summary
 * grid, where only the first selected item is copied. After writing to the clipboard it asks the
 * paste action to recompute its enabled state. updateEnableState runs much the same checks to
 * decide whether the menu item is enabled, and the action registers itself as a selection listener
 * on the single-assignment table.
 */
package com.ti.et.portfoliows.actions.controller.edit;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelection;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioSummarySelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioTableCellSelection;
import com.ti.et.portfoliows.gui.StudentPortfolioTableTextRenderer;
import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;
import com.ti.et.portfoliows.model.PortfolioItem;
import com.ti.et.portfoliows.model.QuickPollStudentPortfolioItem;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.util.Percentage;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Action used in the Edit menu
 *
 */
public class CopyAction extends PortfolioBaseAbstractAction {
    private static final long serialVersionUID = -6253608817360710747L;

    /**
     * Kept to reach the action manager when looking up the paste action; that lookup casts it to
     * PortfolioApplication.
     */
    private final IApplication mApp;

    /**
     * Constructor
     *
     * @param app {@link IApplication}
     * @param key key (prefix) the action's key
     */
    public CopyAction(IApplication app, String key) {
        super(app, key);
        mApp = app;
    }

    /*
     * (non-Javadoc)
     * @see com.ti.et.phoenix.app.controller.BaseAbstractAction#registerListeners()
     */
    @Override
    public void registerListeners() {
        super.registerListeners();
        // Static registration on the table class, paired with the removal in unRegisterListeners.
        PortfolioSingleAssignmentTable.addPortfolioSelectionChangedListener(this);
    }

    /*
     * (non-Javadoc)
     * @see com.ti.et.phoenix.app.controller.BaseAbstractAction#unRegisterListeners()
     */
    @Override
    public void unRegisterListeners() {
        super.unRegisterListeners();
        PortfolioSingleAssignmentTable.removePortfolioSelectionChangedListener(this);
    }

    /**
     * Copies the selected score to the system clipboard, or the editor's selection when the table is being edited,
     * and then updates the enable state of the Paste action.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Dereferenced without a null check, so this relies on the action being enabled only when
        // updateEnableState found a non-null event.
        PortfolioSelectionEvent myEvent = getPortfolioSelectionEvent();
        PortfolioSelection selection = myEvent.getSelection();
        Clipboard sysClip = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable transferable = null;
        if (myEvent instanceof PortfolioSingleAssignmentSelectionEvent && selection.getSelectedRows().length > 0) {
            PortfolioSingleAssignmentSelectionEvent singleAssignmentEvent = (PortfolioSingleAssignmentSelectionEvent)myEvent;
            JTable table = singleAssignmentEvent.getActualTable();

            // While a cell is being edited the editor's text is copied instead, and the clipboard
            // write and paste refresh below are skipped.
            if (!copyInEditor(table)) {
                int rowInTable = singleAssignmentEvent.getCurrentRow();
                int columnInTable = singleAssignmentEvent.getCurrentColumn();

                // Fall back to the table's own selection when no current cell is set
                rowInTable = rowInTable >= 0 ? rowInTable : singleAssignmentEvent.getActualTable().getSelectedRow();
                // A negative current cell means none is set; for example, a current row of -1 with
                // table row 3 selected resolves to row 3.
                columnInTable = columnInTable >= 0 ? columnInTable : singleAssignmentEvent.getActualTable().getSelectedColumn();

                // Only Number values are copied; any other cell value leaves the clipboard
                // unchanged.
                Object value = table.getValueAt(rowInTable, columnInTable);
                if (value instanceof Number) {
                    Object valueString;
                    // Reached only when the value is also a Number, and it keeps the Percentage's
                    // own text form.
                    if (value instanceof Percentage) {
                        valueString = value.toString();
                    } else {
                        // Uses the default-locale number format, so with a dot separator and
                        // grouping 7 becomes "7.0", 2.34567 becomes "2.346" and 1234.5 becomes
                        // "1,234.5".
                        DecimalFormat nf = (DecimalFormat)NumberFormat.getInstance();
                        nf.setMinimumFractionDigits(1);
                        nf.setMaximumFractionDigits(3);
                        valueString = nf.format(((Number)value).doubleValue());
                    }

                    // Both branches above assign a String, so this cast holds.
                    transferable = new StringSelection((String)valueString);
                    // A null owner means this action gets no notice when other content later
                    // replaces the clipboard.
                    sysClip.setContents(transferable, null);

                    // Now update enable state of Paste action
                    PortfolioBaseAbstractAction action = (PortfolioBaseAbstractAction)((PortfolioApplication)mApp).getActionManager().getAction("action.portfolio.paste"); //$NON-NLS-1$
                    // The cast assumes the action registered under the paste key is a
                    // PortfolioBaseAbstractAction.
                    action.updateEnableState();
                }
            }
        } else {
            // Copying from Summary.
            List<PortfolioItem> selectedItems = selection.getSelectedCellItems();
            // Several items may be selected, but only the first one is copied.
            if (!selectedItems.isEmpty()) {
                // Every event that is not a single-assignment event with selected rows is assumed
                // to be a summary event.
                PortfolioSummarySelectionEvent selEvt = (PortfolioSummarySelectionEvent)myEvent;
                if (!copyInEditor(selEvt.getSource().getStudentsGradesTable())) {
                    Object value = selectedItems.get(0).getDisplay();
                    // Only BigDecimal display values are copied, formatted as a percentage string
                    // by the renderer's static helper; the enable check looks at the item's score
                    // instead, so an enabled copy can do nothing here.
                    if (value instanceof BigDecimal) {
                        String stringValue = StudentPortfolioTableTextRenderer.getDecimalAsFormattedPercentageString((BigDecimal)value);
                        transferable = new StringSelection(stringValue);
                        sysClip.setContents(transferable, null);
                        // Now update enable state of Paste action
                        PortfolioBaseAbstractAction action = (PortfolioBaseAbstractAction)((PortfolioApplication)mApp).getActionManager().getAction("action.portfolio.paste"); //$NON-NLS-1$
                        action.updateEnableState();
                    }
                }
            }
        }
    }

    /**
     * Check if the table is in edit mode and copy the content value
     *
     * @param table {@link JTable}
     *
     * @return boolean status
     */
    private boolean copyInEditor(JTable table) {
        boolean isCopyInEditor = false;
        // Assumes the editor component is a JTextField; copy() takes only the text selected in
        // that field.
        if (table.isEditing()) {
            JTextField textField = (JTextField)table.getEditorComponent();
            textField.copy();
            isCopyInEditor = true;
        }
        return isCopyInEditor;
    }

    @Override
    public void updateEnableState() {
        PortfolioSelectionEvent myEvent = getPortfolioSelectionEvent();
        boolean actionState = false;
        // A missing event or a hidden portfolio panel leaves the action disabled.
        if ((null != myEvent) && (myEvent.isPortfolioPanelShown())) {
            if (myEvent instanceof PortfolioSingleAssignmentSelectionEvent) {
                if ((myEvent.getSelection().getSelectedRows().length > 0) && (myEvent.getSelection().getWorkingColumn() >= 0)) {
                    PortfolioSingleAssignmentSelectionEvent portfolioSingleAssignmentEvent = (PortfolioSingleAssignmentSelectionEvent)myEvent;
                    JTable table = ((PortfolioSingleAssignmentSelectionEvent)myEvent).getActualTable();
                    int row = portfolioSingleAssignmentEvent.getCurrentRow();
                    int column = portfolioSingleAssignmentEvent.getCurrentColumn();
                    row = row >= 0 ? row : portfolioSingleAssignmentEvent.getActualTable().getSelectedRow();
                    column = column >= 0 ? column : portfolioSingleAssignmentEvent.getActualTable().getSelectedColumn();
                    // Resolves the cell the same way actionPerformed does, so the action is
                    // enabled only when a copy would find a Number to write.
                    actionState = table.getCellSelectionEnabled() && row >= 0 && portfolioSingleAssignmentEvent.getActualTable().getValueAt(row, column) instanceof Number;
                }
            } else if (myEvent.getSelection() instanceof PortfolioTableCellSelection) {
                List<PortfolioItem> selection = myEvent.getSelection().getSelectedCellItems();
                // Checked for null here because getSelectedCellItemForSelection calls isEmpty on
                // the same list.
                if (null != selection) {
                    PortfolioItem selectedCellItem = getSelectedCellItemForSelection(myEvent.getSelection());
                    if (selectedCellItem instanceof AssignmentStudentPortfolioItem) {
                        AssignmentStudentPortfolioItem assignmentStudentPortfolioItem = (AssignmentStudentPortfolioItem)selectedCellItem;
                        if (assignmentStudentPortfolioItem.getScore() != null) {
                            // BigDecimal.equals also compares scale, so a score of 0 disables the
                            // action while a score of 0.00 does not.
                            if (assignmentStudentPortfolioItem instanceof QuickPollStudentPortfolioItem) {
                                // Enable only if different than zero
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
        // Selecting a node always disables copying.
        setEnabled(false);
    }
}
