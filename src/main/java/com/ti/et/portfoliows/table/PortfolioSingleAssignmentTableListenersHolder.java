/*
 * Coordinates mouse, key and focus handling for a grid of JTables (rows 0, 1 and 2 of tableArray,
 * each with four column slots) plus a separate total-row header table, so that a selection in one
 * table clears the others and is reported to portfolio selection listeners. One instance is
 * registered as the listener on many tables, so each handler branches on the event source.
 * mousePressed records pressedTable, which mouseReleased then passes to setTableSelections, so a
 * release relies on an earlier left-button press. The eventThrownForFocus flag is set by presses
 * and key presses and read by focusGained. Header releases write the absolute sort column into the
 * caller's sortingColumn Point.
 */
package com.ti.et.portfoliows.table;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.actions.controller.file.OpenForEditingAction;
import com.ti.et.portfoliows.controller.SingleTableSelectedEvent;
import com.ti.et.portfoliows.gui.PortfolioSelectionChangedListener;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentSelectionEvent;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

public class PortfolioSingleAssignmentTableListenersHolder implements MouseListener, KeyListener, FocusListener {

	private static final Logger LOG = Logger.getLogger(PortfolioSingleAssignmentTableListenersHolder.class.getName());

	/**
	 * Maps a table-local column to a model column position, and holds the editor on and cancelled
	 * flags that keyReleased updates.
	 */
	private final PortfolioSingleAssignmentTable mFullTable;

	/**
	 * Cast to PortfolioApplication when events are built, so it must be that type at runtime.
	 */
	private final IApplication mApp;

	/**
	 * Passed unchanged into every PortfolioSingleAssignmentSelectionEvent built here.
	 */
	private final ClassRecordEvent mCre;

	/**
	 * Taken from aTable.getTableArray() in the constructor; the handlers compare event sources
	 * against these fields but walk this.tableArray for bulk changes.
	 */
	JTable northLeft, northCenter, northEx, northRight, totalRawHeader;
	JTable leftFrozen;
	JTable originalTbl;
	JTable center;
	JTable exPoints;
	JTable rightFrozen;
	JTable southLeft, southCenter, southEx, southRight;
	ListSelectionModel lfSelectionModel;
	ListSelectionModel cSelectionModel;
	ListSelectionModel exSelectionModel;
	ListSelectionModel rgSelectionModel;
	ListSelectionListener leftListener;
	ListSelectionListener centerListener;
	ListSelectionListener exListener;
	List<JTable> enabledTables;
	int oldRightColumn = 0;
	int rightColumn = 0;
	boolean leftKey = false;
	boolean rightKey = false;
	int navigationValueType = 0;
	/**
	 * Grid walked by the handlers: the first index is the row and the second is the column slot 0
	 * to 3; clearAllOtherTables reads rows 0 to tableArray[0].length - 2.
	 */
	private final JTable[][] tableArray;
	/**
	 * The caller's own Point, changed in place by mouseReleased, so the caller sees the new sort
	 * column without a return value.
	 */
	Point sortingColumn = null;
	/**
	 * Last JTable that got a left-button press; it stays unchanged when another button is pressed,
	 * so a right-click release reuses the previous left-press table.
	 */
	JTable pressedTable = null;
	int colIndexOnPressed = -1;
	/**
	 * Set by mousePressed and keyPressed and cleared by focusGained after it sends focus back
	 * once.
	 */
	boolean eventThrownForFocus = false;

	/**
	 * Reads every named table from aTable's grid, while tableArray is kept separately for the
	 * handlers; sortingColumn is stored by reference.
	 */
	public PortfolioSingleAssignmentTableListenersHolder(PortfolioSingleAssignmentTable aTable, Point aSortedTable, IApplication aMain, ClassRecordEvent aCre, Set<Integer> columnsSet,
			JTable[][] tableArray, JTable aTotalRawHeaderTbl) {
		mApp = aMain;
		mCre = aCre;
		mFullTable = aTable;
		this.tableArray = tableArray;

		northLeft = aTable.getTableArray()[0][0];
		northCenter = aTable.getTableArray()[0][1];
		northEx = aTable.getTableArray()[0][2];
		totalRawHeader = aTotalRawHeaderTbl;
		northRight = aTable.getTableArray()[0][3];
		leftFrozen = aTable.getTableArray()[1][0];
		center = aTable.getTableArray()[1][1];
		exPoints = aTable.getTableArray()[1][2];
		rightFrozen = aTable.getTableArray()[1][3];
		enabledTables = new ArrayList<>();
		enabledTables.add(leftFrozen);
		enabledTables.add(center);
		enabledTables.add(northCenter);
		enabledTables.add(exPoints);
		enabledTables.add(rightFrozen);
		enabledTables.add(northEx);
		enabledTables.add(northRight);
		lfSelectionModel = leftFrozen.getSelectionModel();
		cSelectionModel = center.getSelectionModel();
		exSelectionModel = exPoints.getSelectionModel();
		rgSelectionModel = rightFrozen.getSelectionModel();
		navigationValueType = 0;
		southLeft = aTable.getTableArray()[2][0];
		southCenter = aTable.getTableArray()[2][1];
		southEx = aTable.getTableArray()[2][2];
		southRight = aTable.getTableArray()[2][3];

		// Column selection models allow one column and row selection models allow one row, so a
		// row or column selection interval always covers a single index.
		center.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rightFrozen.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		northRight.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		northCenter.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		leftFrozen.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		center.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		exPoints.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rightFrozen.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		northCenter.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Gives every table in the passed grid cell selection as its starting mode.
		for (JTable[] tableGroup : tableArray) {
			for (JTable table : tableGroup) {
				table.setRowSelectionAllowed(true);
				table.setCellSelectionEnabled(true);
			}
		}

		sortingColumn = aSortedTable;

	}

	/**
	 * AWT listener lists accept duplicates, so a second call would run each handler twice per
	 * event; pair each call with removeListenersToTables.
	 */
	public void setListenersToTables() {

		northLeft.getTableHeader().addMouseListener(this);
		northCenter.getTableHeader().addMouseListener(this);
		northRight.getTableHeader().addMouseListener(this);
		totalRawHeader.getTableHeader().addMouseListener(this);
		northEx.getTableHeader().addMouseListener(this);
		leftFrozen.addMouseListener(this);
		rightFrozen.addMouseListener(this);
		exPoints.addMouseListener(this);
		center.addMouseListener(this);
		northCenter.addMouseListener(this);
		northRight.addMouseListener(this);
		totalRawHeader.addMouseListener(this);
		northEx.addMouseListener(this);
		southCenter.addMouseListener(this);
		southEx.addMouseListener(this);
		southLeft.addMouseListener(this);
		southRight.addMouseListener(this);
		northLeft.addMouseListener(this);
		leftFrozen.addKeyListener(this);
		center.addKeyListener(this);
		exPoints.addKeyListener(this);
		rightFrozen.addKeyListener(this);
		northCenter.addKeyListener(this);
		totalRawHeader.addFocusListener(this);
		center.addFocusListener(this);
		exPoints.addFocusListener(this);
		southCenter.addFocusListener(this);
		southEx.addFocusListener(this);
		southLeft.addFocusListener(this);
		southRight.addFocusListener(this);
		northLeft.addFocusListener(this);

	}

	/**
	 * Removes exactly the registrations made by setListenersToTables, then drops the shared popup
	 * manager instance.
	 */
	public void removeListenersToTables() {

		northLeft.getTableHeader().removeMouseListener(this);
		northCenter.getTableHeader().removeMouseListener(this);
		northRight.getTableHeader().removeMouseListener(this);
		totalRawHeader.getTableHeader().removeMouseListener(this);
		northEx.getTableHeader().removeMouseListener(this);
		leftFrozen.removeMouseListener(this);
		rightFrozen.removeMouseListener(this);
		exPoints.removeMouseListener(this);
		center.removeMouseListener(this);
		northCenter.removeMouseListener(this);
		northRight.removeMouseListener(this);
		totalRawHeader.removeMouseListener(this);
		northEx.removeMouseListener(this);
		southCenter.removeMouseListener(this);
		southEx.removeMouseListener(this);
		southLeft.removeMouseListener(this);
		southRight.removeMouseListener(this);
		northLeft.removeMouseListener(this);
		leftFrozen.removeKeyListener(this);
		center.removeKeyListener(this);
		exPoints.removeKeyListener(this);
		rightFrozen.removeKeyListener(this);
		northCenter.removeKeyListener(this);
		totalRawHeader.removeFocusListener(this);
		center.removeFocusListener(this);
		exPoints.removeFocusListener(this);
		southCenter.removeFocusListener(this);
		southEx.removeFocusListener(this);
		southLeft.removeFocusListener(this);
		southRight.removeFocusListener(this);
		northLeft.removeFocusListener(this);
		PortfolioSingleAssignmentPopupMgr.clearInstance();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Used only as the lower bound below, where columnAtPoint returns -1 for a point outside
		// every column.
		int modifiers = 0;
		boolean isPopupTrial = false;
		// On Mac, control-click and the third button also open the popup, besides the platform
		// popup trigger.
		if (PlatformManagement.isMac()) {
			isPopupTrial = e.isControlDown() || e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3;
		} else {
			isPopupTrial = e.isPopupTrigger();
		}
		if (e.getSource() instanceof JTable && isPopupTrial) {
			JTable tbl = (JTable) e.getSource();
			// Popup branch: fires the selection event first, shows the popup (using the
			// left-frozen variant for leftFrozen), then selects only the clicked cell and clears
			// every other table.
			if (tbl == leftFrozen || tbl == center || tbl == northCenter || tbl == rightFrozen || tbl == exPoints) {
				Point point = new Point(e.getX(), e.getY());
				triggerRowSelectionChanged((JComponent) e.getSource(), point, e.getClickCount());
				tbl.setRowSelectionAllowed(false);
				tbl.setColumnSelectionAllowed(false);
				tbl.setCellSelectionEnabled(true);
				PortfolioSingleAssignmentPopupMgr.getTablePopup(tbl == leftFrozen, mApp).show((JComponent) e.getSource(), e.getX(), e.getY());
				int rowAtPoint = tbl.rowAtPoint(point);
				int colAtPoint = tbl.columnAtPoint(point);

				tbl.setRowSelectionInterval(rowAtPoint, rowAtPoint);
				tbl.setColumnSelectionInterval(colAtPoint, colAtPoint);

				clearAllOtherTables(tbl);
			}
		} else if (e.getSource() == leftFrozen && e.getButton() == 1 && e.getClickCount() == 2) {
			int colAtPoint = ((JTable) e.getSource()).columnAtPoint(e.getPoint());
			setTableSelections(pressedTable, colAtPoint);
			openForEditingByDoubleClick((JComponent) e.getSource(), e.getPoint());
		} else if (e.getSource() instanceof JTable) {
			JTable table = (JTable) e.getSource();
			// These tables never keep a selection, so anything the release selected is removed.
			if (table == totalRawHeader || table == southCenter || table == southEx || table == southLeft || table == southRight || table == northLeft) {
				ListSelectionModel lsm = table.getSelectionModel();
				lsm.removeSelectionInterval(lsm.getMinSelectionIndex(), lsm.getMaxSelectionIndex());
			} else {
				// Recomputes the selection mode from the pressed table's column, then reports the
				// change; an index exception from the listeners is logged instead of propagated.
				int colIndex = table.columnAtPoint(e.getPoint());
				setTableSelections(pressedTable, colIndex);
				if (((JTable) e.getSource()).columnAtPoint(e.getPoint()) >= modifiers) {
					try {
						triggerRowSelectionChanged((JTable) e.getSource(), e.getPoint(), e.getClickCount());
					} catch (ArrayIndexOutOfBoundsException aioe) {
						LOG.log(Level.SEVERE, aioe.getMessage(), aioe);
					}
				}
			}
		} else if (e.getSource() instanceof JTableHeader) {
			// Turns a header-local column into an absolute column by adding the widths of the
			// tables to its left; for example, with 2 columns in tableArray[0][0] and 10 in
			// tableArray[0][1], a release on column 3 of tableArray[0][2]'s header gives 3 + 12 =
			// 15.
			int offset = 0;
			JTableHeader tbl = (JTableHeader) e.getSource();
			int colIndex = tbl.columnAtPoint(e.getPoint());
			if(e.getSource() == tableArray[0][1].getTableHeader()) {
				offset = tableArray[0][0].getColumnCount();
			} else if (e.getSource() == tableArray[0][2].getTableHeader()) {
				offset = tableArray[0][0].getColumnCount() + tableArray[0][1].getColumnCount();
			} else if (e.getSource() == tableArray[0][3].getTableHeader()) {
				offset = tableArray[0][0].getColumnCount() + tableArray[1][2].getColumnCount() + tableArray[0][1].getColumnCount()
						+ (tableArray[1][3].getColumnCount() - tableArray[0][3].getColumnCount());
			} else if (e.getSource() == totalRawHeader.getTableHeader()) {
				offset = tableArray[0][0].getColumnCount() + tableArray[1][2].getColumnCount() + tableArray[0][1].getColumnCount();
			}

			sortingColumn.x = colIndex + offset;
			sortingColumn.y = 1;
			// Listeners get the header's table, row -1 and the header-local column, not the offset
			// one.
			firePortfolioSelectionChanged(tbl.getTable(), -1, colIndex);
		}

	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Set before the button check, so a press of any button marks a following focus change as
		// event-driven.
		eventThrownForFocus = true;
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		if (e.getSource() instanceof JTable) {
			pressedTable = (JTable) e.getSource();
			// Passive tables lose whatever the press selected, from anchor to lead index.
			if (pressedTable == totalRawHeader || pressedTable == southCenter || pressedTable == southEx || pressedTable == southLeft || pressedTable == southRight
					|| pressedTable == northLeft) {
				ListSelectionModel lsm = pressedTable.getSelectionModel();
				lsm.removeSelectionInterval(lsm.getAnchorSelectionIndex(), lsm.getLeadSelectionIndex());
			} else {
				// Makes the pressed table the focused cell-selection table, clears all others, and
				// announces it through the application's single-table selection listeners.
				colIndexOnPressed = pressedTable.columnAtPoint(e.getPoint());
				((JTable) e.getSource()).requestFocus();
				((JTable) e.getSource()).setColumnSelectionAllowed(true);
				((JTable) e.getSource()).setRowSelectionAllowed(true);
				clearAllOtherTables(((JTable) e.getSource()));
				SingleTableSelectedEvent singleTableSelectedEvent = new SingleTableSelectedEvent((JComponent) e.getSource(), 0);
				((PortfolioApplication) mApp).getPortfolioListenersController().getSingleTableSelectionIterator().fireSingleTableSelectionListener(singleTableSelectedEvent);

			}
		}
		if (e.getSource() instanceof JTableHeader) {
			int colIndex = 0;
			JTableHeader tbl = null;
			int idx = 0;
			// Finds which row-0 header was pressed; the loop stops once one matches, and idx is
			// that header's column slot.
			for (int i = 0; i < tableArray[0].length && tbl == null; i++) {
				JTableHeader header = tableArray[0][i].getTableHeader();
				if (header == e.getSource()) {
					tbl = header;
					colIndex = tbl.columnAtPoint(e.getPoint());
					idx = i;
				}
			}
			// A total-row header press leaves idx at 0, so the body table in slot 0 is the one
			// cleared and kept.
			if (tbl == null) {
				JTableHeader header = totalRawHeader.getTableHeader();
				if (header == e.getSource()) {
					tbl = header;
					colIndex = tbl.columnAtPoint(e.getPoint());
					tableArray[1][idx].clearSelection();
				}
			}
			clearAllOtherTables(tableArray[1][idx]);
			// Center or ex header: switches those four tables to column-only selection and selects
			// row 0 plus the clicked column in the matching body table, which highlights the whole
			// column.
			if (tbl == tableArray[0][1].getTableHeader() || tbl == tableArray[0][2].getTableHeader()) {
				tableArray[1][1].setColumnSelectionAllowed(true);
				tableArray[1][2].setColumnSelectionAllowed(true);
				tableArray[0][1].setColumnSelectionAllowed(true);
				tableArray[0][2].setColumnSelectionAllowed(true);
				tableArray[1][1].setRowSelectionAllowed(false);
				tableArray[1][2].setRowSelectionAllowed(false);
				tableArray[0][1].setRowSelectionAllowed(false);
				tableArray[0][2].setRowSelectionAllowed(false);
				tableArray[1][idx].getSelectionModel().setSelectionInterval(0, 0);
				tableArray[1][idx].getColumnModel().getSelectionModel().setSelectionInterval(colIndex, colIndex);
				tableArray[1][idx].requestFocus();
			} else {
				// Shifts the header column by the body and header column-count difference for the
				// right slot, as mouseReleased does with its offset.
				int idxFix = colIndex + (tableArray[1][3].getColumnCount() - tableArray[0][3].getColumnCount());
				tableArray[1][3].setColumnSelectionAllowed(true);
				tableArray[0][3].setColumnSelectionAllowed(true);
				tableArray[0][1].setColumnSelectionAllowed(true);
				tableArray[1][3].setRowSelectionAllowed(false);
				tableArray[0][3].setRowSelectionAllowed(false);
				tableArray[0][1].setRowSelectionAllowed(false);
				totalRawHeader.setRowSelectionAllowed(false);
				// A total-row header press only changes selection modes and selects no cell.
				if (totalRawHeader.getTableHeader() != e.getSource()) {
					tableArray[1][idx].getSelectionModel().setSelectionInterval(0, 0);
					tableArray[1][idx].getColumnModel().getSelectionModel().setSelectionInterval(idxFix, idxFix);
					tableArray[1][idx].requestFocus();
				}
			}

		}
	}

	/**
	 * Clears the selection and cancels any active cell editor, which discards an uncommitted edit,
	 * in every table of rows 0 to tableArray[0].length - 2 except the given one.
	 */
	private void clearAllOtherTables(JTable aPressedTable) {
		for (int i = 0; i < tableArray[0].length - 1; i++) {
			for (JTable table : tableArray[i]) {
				if (!table.equals(aPressedTable)) {
					{
						table.clearSelection();
					}
					if (table.getCellEditor() != null) {
						table.getCellEditor().cancelCellEditing();
					}
				}
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Marks the next focus change as caused by user input, as mousePressed does.
		eventThrownForFocus = true;
		if (e.getSource() instanceof JTable) {
			JTable source = (JTable) e.getSource();
			int selCol = source.getSelectedColumn();
			// The view column is mapped to a model position so that the row-navigation columns are
			// recognised wherever they sit on screen.
			int actualCol = mFullTable.getModelColumnPosition(selCol, source);
			if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
				int numRows = 0;
				if (e.getKeyCode() == KeyEvent.VK_UP) {
					numRows = -1;
				} else {
					numRows = 1;
				}
				// On model column 0 and the two before the last two, arrow keys move the whole
				// row: the target row is clamped, so UP from row 0 stays 0 and DOWN from row 9 of
				// 10 stays 9, and it is applied to every other body table.
				if (actualCol == 0 || actualCol == source.getModel().getColumnCount() - 2 || actualCol == source.getModel().getColumnCount() - 3) {
					clearAllOtherTables(source);
					int rowAboveOrBelow = source.getSelectedRow() + numRows;
					if (rowAboveOrBelow < 0) {
						rowAboveOrBelow = 0;
					} else if (rowAboveOrBelow == source.getRowCount()) {
						rowAboveOrBelow = source.getRowCount() - 1;
					}
					for (JTable tbl : tableArray[1]) {
						if (source != tbl) {
							tbl.getSelectionModel().setSelectionInterval(rowAboveOrBelow, rowAboveOrBelow);
						}
					}
				} else {
					// Any other column returns rows 0 to tableArray[0].length - 2 to cell
					// selection.
					for (int i = 0; i < tableArray[0].length - 1; i++) {
						for (JTable tbl : tableArray[i]) {
							tbl.setRowSelectionAllowed(true);
							tbl.setColumnSelectionAllowed(true);
						}
					}
				}
			} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
				JTable nextTable = null;
				// RIGHT from the last column of the center body moves to column 0 of the ex body
				// on the same row and clears the center table afterwards.
				if (source == tableArray[1][1]) {
					if (selCol == source.getColumnCount() - 1) {
						nextTable = tableArray[1][2];
						nextTable.setRowSelectionInterval(source.getSelectedRow(), source.getSelectedRow());
						nextTable.setColumnSelectionInterval(0, 0);
						nextTable.requestFocus();
						deselectLater(source);
					}
				} else if (source == tableArray[1][3]) {
					// RIGHT on the second-to-last column of the right body clears the other tables
					// and puts the body row into cell selection.
					if (selCol == source.getColumnCount() - 2) {
						clearAllOtherTables(tableArray[1][3]);
						for (JTable aTable : tableArray[1]) {
							aTable.setRowSelectionAllowed(true);
							aTable.setColumnSelectionAllowed(true);
						}
					}

				}

			} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
				JTable nextTable = null;
				// LEFT from the ex body moves to the last column of the center body on the same
				// row; a failure while moving is logged and the ex table is still cleared.
				if (source == tableArray[1][2]) {
					nextTable = tableArray[1][1];
					try {
						nextTable.requestFocus();
						nextTable.setRowSelectionInterval(source.getSelectedRow(), source.getSelectedRow());
						nextTable.setColumnSelectionInterval(nextTable.getColumnCount() - 1, nextTable.getColumnCount() - 1);
					} catch (Exception err) {
						LOG.log(Level.SEVERE, err.getMessage(), err);
					}
					deselectLater(source);
				} else if (source == tableArray[1][3]) {
					// LEFT on the last column of the right body switches every body table to
					// full-row selection on the right body's selected row.
					if (selCol == source.getColumnCount() - 1) {
						nextTable = tableArray[1][3];
						for (JTable aTable : tableArray[1]) {
							aTable.setRowSelectionAllowed(true);
							aTable.setColumnSelectionAllowed(false);
							aTable.setRowSelectionInterval(nextTable.getSelectedRow(), nextTable.getSelectedRow());
						}
					}
				}
			}

		}
	}

	/**
	 * aColModel of -1 means the table's currently selected column is used; idx becomes the grid
	 * row that holds aSelectedTable.
	 */
	private void setTableSelections(JTable aSelectedTable, int aColModel) {
		int idx = -1;
		int selCol = aColModel;
		if (selCol == -1) {
			selCol = aSelectedTable.getSelectedColumn();
		}
		for (int i = 0; i < tableArray.length; i++) {
			for (int j = 0; j < tableArray[0].length && idx == -1; j++) {
				if (aSelectedTable == tableArray[i][j]) {
					idx = i;
				}
			}
		}
		int actualCol = mFullTable.getModelColumnPosition(selCol, aSelectedTable);

		clearAllOtherTables(aSelectedTable);
		if (idx == 1) {
			// On the row-navigation columns of the body row, all body tables select the same full
			// row and row-0 tables allow only row selection; otherwise every table returns to cell
			// selection.
			if (actualCol == 0 || actualCol == aSelectedTable.getModel().getColumnCount() - 2 || actualCol == aSelectedTable.getModel().getColumnCount() - 3) {
				for (JTable tbl : tableArray[1]) {
					tbl.setRowSelectionAllowed(true);
					tbl.setColumnSelectionAllowed(false);
					tbl.getSelectionModel().setSelectionInterval(aSelectedTable.getSelectedRow(), aSelectedTable.getSelectedRow());
				}
				for (JTable tbl : tableArray[0]) {
					tbl.setRowSelectionAllowed(true);
					tbl.setColumnSelectionAllowed(false);
				}
				for (JTable tbl : tableArray[0]) {
					tbl.setColumnSelectionAllowed(false);
				}
			} else {
				for (JTable tbl : tableArray[1]) {
					tbl.setCellSelectionEnabled(true);

				}
				for (JTable tbl : tableArray[0]) {
					tbl.setCellSelectionEnabled(true);
				}
				for (JTable tbl : tableArray[0]) {
					tbl.setColumnSelectionAllowed(true);
				}

			}
		} else {
			for (JTable tbl : tableArray[1]) {
				tbl.setCellSelectionEnabled(true);

			}
			for (JTable tbl : tableArray[0]) {
				tbl.setCellSelectionEnabled(true);
			}
			for (JTable tbl : tableArray[0]) {
				tbl.setColumnSelectionAllowed(true);
			}
		}

		// Focus goes back to the selected table after the other tables were reconfigured.
		aSelectedTable.requestFocus();

	}

	/**
	 * Deferred to a later event-queue task so the clear runs after the current key event has been
	 * fully handled.
	 */
	private void deselectLater(final JTable aTable) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				aTable.clearSelection();
			}
		});
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Runs on key release, after the arrow key has moved the selection, so the reported row
		// and column are the new ones.
		if (e.getSource() instanceof JTable && (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT)) {
			JTable tbl = (JTable) e.getSource();
			try {
				triggerRowSelectionChanged(tbl, tbl.getSelectedRow(), tbl.getSelectedColumn());
			} catch (ArrayIndexOutOfBoundsException aioe) {
				LOG.log(Level.SEVERE, aioe.getMessage(), aioe);
			}
		}
		// Escape while the editor flag is on records that editing was cancelled.
		if (mFullTable.isEditorON() && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			mFullTable.setIsEditorON(false);
			mFullTable.setWasEditorCancelled(true);
		}
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}

	/**
	 * Point-based variant, used for mouse events; a non-table source is ignored.
	 */
	private void triggerRowSelectionChanged(final JComponent source, final Point point, final int clickCount) {
		if (source instanceof JTable) {
			firePortfolioSelectionChanged((JTable) source, point, clickCount);
		}

	}

	/**
	 * Row and column variant, used for key events and programmatic changes.
	 */
	private void triggerRowSelectionChanged(final JComponent source, final int row, final int col) {
		if (source instanceof JTable) {
			firePortfolioSelectionChanged((JTable) source, row, col);
		}

	}

	/**
	 * Looks up the open-for-editing action by its key and hands it an event built from the clicked
	 * point.
	 */
	private void openForEditingByDoubleClick(final JComponent source, final Point point) {
		JTable table = (JTable) source;
		int currentTbl = getWhichTableIs((table));
		PortfolioSingleAssignmentSelectionEvent event = new PortfolioSingleAssignmentSelectionEvent(mFullTable, table, point, mCre, (PortfolioApplication) mApp, currentTbl);
		OpenForEditingAction action = (OpenForEditingAction) mApp.getActionManager().getAction("action.portfolio.openForEditing");
		action.openForEditing(event);
	}

	/**
	 * Notifies every listener in the table's static listener list; on a double click, if a
	 * listener started editing, the editor gets focus.
	 */
	private void firePortfolioSelectionChanged(JTable aTbl, Point point, int aClickCount) {
		int currentTbl = getWhichTableIs(aTbl);
		PortfolioSingleAssignmentSelectionEvent event = new PortfolioSingleAssignmentSelectionEvent(mFullTable, aTbl, point, mCre, (PortfolioApplication) mApp, currentTbl);
		for (PortfolioSelectionChangedListener listener : PortfolioSingleAssignmentTable.PORTFOLIO_SELECTION_CHANGED_LISTENERS) {
			listener.portfolioSelectionChanged(event);
		}
		if (aClickCount == 2 && event != null && event.getActualTable() != null && event.getActualTable().getEditorComponent() != null) {
			event.getActualTable().getEditorComponent().requestFocus();
		}
	}

	private void firePortfolioSelectionChanged(JTable aTbl, int aRow, int aCol) {
		int currentTbl = getWhichTableIs(aTbl);
		PortfolioSingleAssignmentSelectionEvent event = new PortfolioSingleAssignmentSelectionEvent(mFullTable, aTbl, aRow, aCol, mCre, (PortfolioApplication) mApp, currentTbl);
		// Fires only when the column is within the table, so a 5-column table with aCol 5 sends
		// nothing, while aCol -1 still fires.
		if (aTbl.getColumnCount() > aCol) {
			for (PortfolioSelectionChangedListener listener : PortfolioSingleAssignmentTable.PORTFOLIO_SELECTION_CHANGED_LISTENERS) {
				listener.portfolioSelectionChanged(event);
			}
		}
	}

	/**
	 * Lets outside code report a selection it made itself, through the same row and column path
	 * used for arrow keys.
	 */
	public void fireProgrammaticSelectionChange(final JTable aTbl, final int aRow, final int aCol) {
		firePortfolioSelectionChanged(aTbl, aRow, aCol);
	}

	/**
	 * Returns 1 for the center body table and -1 for every other table.
	 */
	private int getWhichTableIs(JTable aTbl) {
		int currentTbl = -1;
		if (aTbl.equals(center)) {
			currentTbl = 1;

		}
		return currentTbl;
	}

	@Override
	public void focusGained(FocusEvent e) {

		// These tables must not keep focus, so it is handed back to the component that had it.
		if (e.getSource() == totalRawHeader || e.getSource() == southCenter || e.getSource() == southEx || e.getSource() == southLeft || e.getSource() == southRight || e.getSource() == northLeft) {
			if (e.getOppositeComponent() != null) {
				e.getOppositeComponent().requestFocus();
			}
		} else if (((JTable) e.getSource()).getSelectedColumn() == -1 && e.getOppositeComponent() != null) {
			if (eventThrownForFocus) {
				e.getOppositeComponent().requestFocus();
				eventThrownForFocus = false;
			}
		}

	}

	@Override
	public void focusLost(FocusEvent e) {

	}

}
