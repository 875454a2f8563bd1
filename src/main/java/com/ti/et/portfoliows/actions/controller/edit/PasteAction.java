/*
 * Pastes text from the system clipboard into portfolio score cells. For a single-assignment
 * selection it parses the clipboard with the cell editor's number format, handling percent signs.
 * It then writes the current cell's score only when the pasted value differs from it. For any
 * other selection it parses the clipboard through the editor's NumberFormatter and sets that score
 * on each selected item. In both cases a table that is already editing takes the text directly
 * into its editor field. updateEnableState enables pasting only when the clipboard offers a string
 * and the selection has a target for it.
 */
package com.ti.et.portfoliows.actions.controller.edit;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioSummarySelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioTableCellSelection;
import com.ti.et.portfoliows.gui.StudentPortfolioTableCellEditor;
import com.ti.et.portfoliows.model.AssignmentOtherStudentPortfolioItem;
import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;
import com.ti.et.portfoliows.model.PortfolioItem;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.util.Percentage;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.NumberFormatter;

public class PasteAction extends PortfolioBaseAbstractAction {
	private static final long serialVersionUID = -6800997022347174728L;
    private static final Logger LOGGER = Logger.getLogger(PasteAction.class.getName());

	public PasteAction(IApplication application, String displayName) {
		super(application, displayName);
	}
	
    /**
     * Also listens to the single-assignment table's selection changes so the enabled state follows
     * that table; unRegisterListeners must remove the same listener.
     */
    public void registerListeners() {
        super.registerListeners();
        PortfolioSingleAssignmentTable.addPortfolioSelectionChangedListener(this);
    };

    public void unRegisterListeners() {
        super.unRegisterListeners();
        PortfolioSingleAssignmentTable.removePortfolioSelectionChangedListener(this);
    };
	
	@Override
    public void actionPerformed(ActionEvent e) {
        PortfolioSelectionEvent evt = getPortfolioSelectionEvent();
        Clipboard sysClip = Toolkit.getDefaultToolkit().getSystemClipboard();
        Object contents = null;
        if (evt instanceof PortfolioSingleAssignmentSelectionEvent) {
            PortfolioSingleAssignmentSelectionEvent evtt = (PortfolioSingleAssignmentSelectionEvent) evt;
            JTable table = evtt.getActualTable();
            // An active editor takes the paste as plain text, and no score parsing happens.
            if (pasteInEditor(table)) {
                return;
            }
            try {
                // The current cell's value is read before parsing; it decides percent handling and
                // is later compared as a Number with the parsed score.
                Object val = table.getValueAt(evtt.getCurrentRow(), evtt.getCurrentColumn());
                // A clipboard without string content throws here, and the generic catch logs it
                // and returns.
                String clipVal = sysClip.getData(DataFlavor.stringFlavor).toString().trim();
                contents = null;
                // strip a trailing percent sign for percentage cells
                if (val instanceof Percentage) {
                    // For percentage cells a trailing percent sign is stripped first, for example
                    // "85 %" becomes "85".
                    if (clipVal.endsWith("%")) {
                        clipVal = clipVal.substring(0, clipVal.length() - 1).trim();
                    }
                }
                // The editor of cell (0,0) supplies the formatter; if it or its formatter is null,
                // nothing is pasted.
                StudentPortfolioTableCellEditor cellEditor = (StudentPortfolioTableCellEditor) table.getCellEditor(0, 0);
                Double clipboardScore = null;
                if (cellEditor != null) {
                    NumberFormatter numFormatter = cellEditor.getIntFormatter();
                    
                    if (numFormatter != null) {
                        DecimalFormat format = (DecimalFormat) numFormatter.getFormat();
                        ParsePosition posa = new ParsePosition( 0 );
                        
                        // See if clip board has a percent in it.
                        if (clipVal.indexOf('%') != -1){
                            // Remove percentage symbol and re parse clip board text.
                            clipVal = Double.toString(Double.parseDouble(clipVal.replace("%","")));
                        }

                        Number number = format.parse( clipVal, posa );
                        
                        // The whole string must parse, for example "12abc" stops at index 2, which
                        // is not its length 5, so the paste is rejected; this also rejects a
                        // failed parse before the null result is used.
                        if( posa.getErrorIndex() != -1 || posa.getIndex() != clipVal.length() )
                        {
                            throw new NumberFormatException( "There was an error parsing the socre, or it was not fully parsed" ); //$NON-NLS-1$
                        }

                        // Non-Double parse results, such as a Long, are converted to double.
                        clipboardScore = ( number instanceof Double ) ? ((Double)number) : number.doubleValue(); 
                        
                        // If value in cell is a percentage.
                        if (val instanceof Percentage) {
                            // Divide the clip board score by 100.
                            BigDecimal bd = BigDecimal.valueOf(clipboardScore);
                            // The decimal point is moved two places to divide by 100, so pasting
                            // 85 into a percentage cell stores 0.85.
                            bd = bd.movePointLeft(2);
                            clipboardScore = bd.doubleValue();
                        }
                        
                        // If the cell value is different than the value in the clip board.
                        if (( (Number) val).doubleValue() != clipboardScore ) {
                            evtt.getSource().setScore(evtt.getCurrentRow(), evtt.getCurrentColumn(), evtt.getActualTable(), clipboardScore);
                        }

                    }
                }
            } catch (NumberFormatException ex) {
                // Text that is not a number is logged and ignored, and the cell keeps its value.
                LOGGER.log(Level.INFO, "Trying to paste not a number"); //$NON-NLS-1$
                // Don't do anything if it is not an int
                return;
            } catch (Exception ex) {
            	LOGGER.log(Level.INFO, "There was a problem when pasting the number", ex); //$NON-NLS-1$
            	return;
            }
        } else {
            // Every event that is not a single-assignment event is treated as a summary event, and
            // its grades table is used.
            PortfolioSummarySelectionEvent evtt = (PortfolioSummarySelectionEvent) evt;
            JTable table = evtt.getSource().getStudentsGradesTable();
            
            if (pasteInEditor(table)) {
                return;
            }
            
            List<? extends PortfolioItem> items = evt.getSelection().getSelectedCellItems();
            // An empty selection has nothing to receive the score.
            if (items.isEmpty()) {
                return;
            }
            for (PortfolioItem portfolioItem : items) {
                try {
                    // The clipboard is read again for each item, so every selected item receives
                    // the same parsed score.
                    contents = sysClip.getData(DataFlavor.stringFlavor);
                    String clipVal = (String) contents;
                    contents = null;
                    BigDecimal score = null;
                    StudentPortfolioTableCellEditor cellEditor = (StudentPortfolioTableCellEditor) table.getCellEditor(0, 0);
                    NumberFormatter numFormatter = null;
                    if (cellEditor != null) {
                        numFormatter = cellEditor.getIntFormatter();
                        
                        if (numFormatter != null) {
                            // The formatter's stringToValue result is cast to BigDecimal, and the
                            // item is cast to AssignmentStudentPortfolioItem before setScore,
                            // which is tagged with the paste action key.
                            score = (BigDecimal) numFormatter.stringToValue(clipVal);
                            AssignmentStudentPortfolioItem studentPortfolioItem = (AssignmentStudentPortfolioItem) portfolioItem;
                            studentPortfolioItem.setScore(score, "action.portfolio.paste");
                            // The table is repainted after each item so the new score shows at
                            // once.
                            evt.getSource().repaint();
                        }
                        
                    }
                } catch (ParseException ex) {
                    // Each failure is logged and the loop moves on, so one bad item does not stop
                    // pasting into the rest.
                    LOGGER.log(Level.INFO, "Could not convert score to number"); //$NON-NLS-1$
                } catch (NumberFormatException ex) {
                    LOGGER.log(Level.INFO, "Could not format score"); //$NON-NLS-1$
                } catch (Exception ex) {
                    LOGGER.log(Level.INFO, "There was a problem when pasting the number", ex); //$NON-NLS-1$
                }
            }
        }

    }
	
	private boolean pasteInEditor(JTable table) {
        boolean pasteInEditor = false;
        // Returns true only when the table is editing; the editor component is assumed to be a
        // JTextField, which receives the clipboard text.
        if (table.isEditing()) {
            JTextField singleField = (JTextField) table.getEditorComponent();
            singleField.paste();
            pasteInEditor = true;
        }
        return pasteInEditor;
    }

	@Override
	public void updateEnableState() {
        PortfolioSelectionEvent evt = getPortfolioSelectionEvent();
        boolean bEnable = false;

        Clipboard sysClip = Toolkit.getDefaultToolkit().getSystemClipboard();
        
        // Pasting needs string content on the clipboard, a non-null event with the panel shown,
        // and either a single-assignment event or a cell selection with a non-null item list.
        if (sysClip.getContents(null) != null 
                && sysClip.getContents(null).isDataFlavorSupported(DataFlavor.stringFlavor)
                && (null != evt) && evt.isPortfolioPanelShown() 
                && ((evt instanceof PortfolioSingleAssignmentSelectionEvent) || (evt.getSelection() instanceof PortfolioTableCellSelection && (null != evt.getSelection().getSelectedCellItems())))) {
            // For a single-assignment table, at least one row, a working column of 0 or more, and
            // an editable current cell are required.
            if (evt instanceof PortfolioSingleAssignmentSelectionEvent && evt.getSelection().getSelectedRows().length > 0 && evt.getSelection().getWorkingColumn() >= 0) {
                PortfolioSingleAssignmentSelectionEvent evtt = (PortfolioSingleAssignmentSelectionEvent) evt;
                if (evtt.getActualTable().isCellEditable(evtt.getCurrentRow(), evtt.getCurrentColumn())) {
                    bEnable = true;
                }

            } else if (evt.getSelection().getSelectedCellItems().size() == 1) {
                // Otherwise exactly one item must be selected, and it must be an
                // AssignmentStudentPortfolioItem that is not an
                // AssignmentOtherStudentPortfolioItem; two or more items leave it disabled.
                PortfolioItem item = (PortfolioItem) evt.getSelection().getSelectedCellItems().get(0);

                if (item instanceof AssignmentStudentPortfolioItem) {
                    if (!(item instanceof AssignmentOtherStudentPortfolioItem)) {
                        bEnable = true;
                    }
                }
            }
        }
        setEnabled(bEnable);
	}

	@Override
	public void updateStateNodeSelection() {
        // Node selections always disable pasting.
        setEnabled(false);
	}
	
}
