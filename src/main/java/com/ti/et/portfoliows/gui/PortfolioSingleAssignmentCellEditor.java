/*
 * Edits one score cell of a single-assignment grid: it shows the cell value in a formatted text
 * field, parses what the user types and, on commit, passes the score to the full table through
 * setScore. getTableCellEditorComponent must run before stopCellEditing or the formatter's
 * percentage check, because it sets currentTable and the offset-adjusted row and column these
 * read. Offsets map between full-model indexes and the visible JTable. fullTable is null when the
 * three-argument constructor is used, so each use of it is guarded.
 */
package com.ti.et.portfoliows.gui;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.util.Percentage;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Single assignment JTable "cell editor".
 * 
 */
public class PortfolioSingleAssignmentCellEditor extends
		StudentPortfolioTableCellEditor {

	private static final long serialVersionUID = 4173875143106827828L;

	/**
	 * Offest values used in situations when the JTable <code>model</code> has
	 * more rows/columns then the JTable-ui can display. A typicaL case is when
	 * the GUI is scrolled in both directions, and then a cell is edited.
	 */
	private int tableColumnOffset = 0;
	private int tableRowOffset = 0;

	/**
	 * Each holds offset plus visible index, so subtracting the offset gives the index back in
	 * currentTable; with a column offset of 3 and visible column 2 this is 5, and 5 - 3 = 2.
	 */
	private int editingColumnWithOffset;
	private int editingRowWithOffset;

	/**
	 * Full table holding the array of JTables.
	 */
	private PortfolioSingleAssignmentTable fullTable;

	/**
	 * JTable currently being edited.
	 */
	private JTable currentTable;

	private Object editingValue;

	/**
	 * Constructor for when the JTables are scrolled offscreen and cells are
	 * editable.
	 * 
	 * @param tableColumnOffset
	 * @param tableRowOffset
	 */
	public PortfolioSingleAssignmentCellEditor(IApplication app, PortfolioSingleAssignmentTable fullTable,
			int maxScore,
			TableModel tableModelUnion,
			TableModel tableModelIntersection, int tableColumnOffset,
			int tableRowOffset) {
		super(app, maxScore, 100);
		this.tableRowOffset = tableRowOffset;
		this.tableColumnOffset = tableColumnOffset;
		this.fullTable = fullTable;

		// At least one fraction digit is shown and no maximum is imposed, so typed decimals are
		// kept as entered.
		DecimalFormat format = (DecimalFormat) NumberFormat.getInstance();
		format.setMaximumFractionDigits(Integer.MAX_VALUE);
		format.setMinimumFractionDigits(1);

		intFormatter = new NumberFormatter(format) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object stringToValue(String string) throws ParseException {
				Double retVal = null;
				int index = 0;

				if (!isNullOrEmpty(string)) {
					try {
						String toParse = string.trim();

						if (toParse.endsWith("%")) {
							if (!isEditingPercentageColumn()) {
								throw new NumberFormatException();
							}
							toParse = toParse.substring(0, toParse.length() - 1)
									.trim();
						}

						ParsePosition pos = new ParsePosition(0);
						Number num = ((DecimalFormat) getFormat()).parse(toParse, pos);

						if (pos.getErrorIndex() == -1
								&& pos.getIndex() == toParse.length()) {
							retVal = (num instanceof Double ? (Double) num : Double
									.valueOf(num.doubleValue()));
						} else {
							
							throw new NumberFormatException(
									 "There was an error parsing the socre, or it was not fully parsed");
						}
					} catch (NumberFormatException ex) {
						throw new PortfolioParseException(ex.getMessage(), index,
								ex);
					}
				}

				return retVal;
			}
		};
		intFormatter.setFormat(format);
		intFormatter.setMinimum(maxScore);
		this.mTextField.setFormatterFactory(new DefaultFormatterFactory(intFormatter));
	}

	/**
	 * Constructor for when the JTables are NOT scrolled offscreen and cells are
	 * editable.
	 */
	public PortfolioSingleAssignmentCellEditor(IApplication app,
			TableModel tableModelUnion,
			TableModel tableModelIntersection) {

		// No full table, a max score of 0 and zero offsets.
		this(app, null, 0, tableModelUnion, tableModelIntersection, 0, 0);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.CellEditorListener#stopCellEditing()
	 */
	@Override
	public boolean stopCellEditing() {

		final String inputText = this.mTextField.getText().trim();
		boolean success = false;
		int delta = 0;
		Object oldValue = this.currentTable.getValueAt(
														editingRowWithOffset - tableRowOffset,
														editingColumnWithOffset - tableColumnOffset ) ;
		// The check compares text, so an old value of 85.0 against typed "85" still goes on to
		// validation.
		if (oldValue != null && oldValue.toString().equals( inputText ) ) {
			this.fireEditingStopped();
			success = true;
		} else if (null != inputText && !inputText.equals("")	&& (fullTable == null || !fullTable.wasEditorCancelled())) {
			// On invalid input the method returns false, so editing stays open while the two grid
			// tables lose their selection.
			if (!isInputValid()) {
				super.warnUser();
				if (this.fullTable != null) {
					final JTable[][] tableArray = this.fullTable.getTableArray();

					tableArray[1][1].clearSelection();
					tableArray[1][2].clearSelection();
				}

				// Return focus to the text field so the input can be corrected.
				this.mTextField.requestFocus();
			} else {
				// The (Double) casts below rely on the formatter producing Double values.
				this.editingValue = this.mTextField.getValue();
				// The editing flag is set only around setScore, and only when a full table exists.
				if (this.fullTable != null)
					this.fullTable.setIsEditing(true);
				if (isEditingPercentageColumn()) {
					// A typed 85 in a percentage column becomes 0.85; BigDecimal shifts the
					// decimal point without binary rounding error.
					editingValue = BigDecimal.valueOf((Double) this.editingValue)
							.movePointLeft(2).doubleValue();
					this.mTextField.setValue(new Percentage(
							(Double) this.editingValue));
				}
				if (this.fullTable != null) {
					this.fullTable.setScore(
													this.editingRowWithOffset - this.tableRowOffset,
													this.editingColumnWithOffset - this.tableColumnOffset,
													this.currentTable,
													(Double) this.editingValue);
					this.fullTable.setIsEditing(false);
				}
				this.fireEditingStopped();

				success = true;
			}

		} else {

			// Cancelling here also resets the cancel flag, so the next edit starts clear; the
			// method still returns true.
			this.cancelCellEditing();

			if (this.fullTable != null)
				this.fullTable.setWasEditorCancelled(false);
			success = true;
		}

		return success;
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(JTable passedTable,
			Object object, boolean isSelected, final int row, final int column) {
		if (this.fullTable != null) {
			this.fullTable.setIsEditorON( true ) ;
			this.fullTable.setWasEditorCancelled( false ) ;
		}
		this.currentTable = passedTable ;
		this.editingColumnWithOffset = this.tableColumnOffset + column;
		this.editingRowWithOffset = this.tableRowOffset + row;

		// A Percentage of 0.855 is shown as 85.5 with "%" appended to the formatted text, which
		// the formatter strips again on parsing.
		if (object instanceof Percentage) {
			final double dblVal = ((Percentage) object).doubleValue();

			this.mTextField.setValue(Double.valueOf(BigDecimal.valueOf(dblVal)
					.movePointRight(2).toString()));
			this.mTextField.setText(this.mTextField.getText().toString() + "%");
		} else if (object instanceof Number)
			this.mTextField.setValue((Number) object);
		else
			this.mTextField.setText(object == null ? "" : object.toString());
		this.mTextField.selectAll();
		this.mTextField.requestFocus();
		// The glass pane stays on while editing; editingCanceled turns it off.
		activateGlassPane( true ) ;

		return this.mTextField;
	}

	// Gives access to the parent's input validation.
	protected boolean isInputValidParent() {
		return super.isInputValid();
	}
	@Override
	protected boolean isInputValid() {
		boolean retVal = isInputValidParent();
		try {
			// Going through a string makes a null value become "null", which fails to parse and so
			// counts as invalid.
			final double val = Double.parseDouble("" + this.mTextField.getValue());
			// Negative scores are rejected even when the parent check passes.
			retVal &= val >= 0 ;
			if( this.tableRowOffset > 0 && retVal ){
				retVal = true ;
			}
		} 
		catch (NumberFormatException ex) {
			retVal = false;
		}
		return retVal;
	}

	@Override
	public void editingCanceled( ChangeEvent e ) {
		activateGlassPane(false);
		// Flags the cancel so the next stopCellEditing takes its cancel branch instead of storing
		// the text.
		if (this.fullTable != null)
			this.fullTable.setWasEditorCancelled(true);
	}

	/**
	 * Selects the specified text string.
	 * 
	 * @param txt
	 */
	public void selectText( String txt ) {
		this.mTextField.setText( txt );
		this.mTextField.requestFocus( ) ;
		this.mTextField.selectAll( ) ;
	}
	
	/**
	 * A column counts as a percentage column if its current cell holds a Percentage, or if its
	 * header is "%" or the localized text for the final column.
	 */
	private boolean isEditingPercentageColumn( ){
		
		boolean isPercentage = false ;
		
		Object cellValue= this.currentTable.getValueAt(
				editingRowWithOffset - tableRowOffset,
				editingColumnWithOffset - tableColumnOffset) ;
		if( cellValue instanceof Percentage ){
			isPercentage = true ;
		}
		else if (this.currentTable.getColumnName(editingColumnWithOffset-tableColumnOffset).equals("%")
				|| this.currentTable.getColumnName(editingColumnWithOffset-tableColumnOffset).equals(
						mApp.getResourceManager().lookupMessage("singleAssignment.column.final"))) {
			isPercentage = true ;
		}
			
		return isPercentage ;
	}
}
