/*
 * Builds a modal dialog in which the user ticks, from a two-column table of portfolio item groups,
 * which ones to export. The constructor creates the four button actions first and then lays out a
 * label, the checkbox table and the buttons. Select All and Clear All write one Boolean into every
 * row. Export copies each ticked row's group into a list that callers read through
 * getSelectedAssignments once the modal dialog returns. The dialog's width and height are kept in
 * user properties between uses.
 */
package com.ti.et.portfoliows.gui;

import com.jidesoft.grid.JideTable;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.model.PortfolioItemGroup;
import com.ti.et.portfoliows.model.PortfolioTableModel;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Export Wizard tool.
 */
public class ExportWizard extends JDialog {

	private static final long serialVersionUID = 9079332978543177645L;

	private static final String DIALOG_UI_NAME = "action.portfolio.customExport.exportWizard.name";
	private static final String ASSIGNMENTS_TBL_UI_NAME = "action.portfolio.customExport.exportWizard.table.name";

	private static final String SELECT_ALL_ACTION_KEY = "action.portfolio.customExport.selectAll";
	private static final String CLEAR_ALL_ACTION_KEY = "action.portfolio.customExport.clearAll";
	private static final String EXPORT_ACTION_KEY = "action.portfolio.customExport.okExport";
	private static final String CANCEL_ACTION_KEY = "action.portfolio.customExport.cancel";

	/**
	 * Floor for the dialog size, and also the default when no width or height has been stored yet.
	 */
	private static final int DIALOG_MINIMUM_WIDTH = 470;
	private static final int DIALOG_MINIMUM_HEIGHT = 330;

	/**
	 * Both spacing constants are 15 pixels, so borders that mix them up still come out even.
	 */
	private static final int DIALOG_LEFT_RIGHT_ALIGN = 15;
	private static final int DIALOG_TOP_BOTTOM_ALIGN = 15;

	/**
	 * Column 0 holds the Boolean tick for a row and column 1 the PortfolioItemGroup itself, as the
	 * casts in the Export action and the mouse listener show.
	 */
	public static final int CHECKBOX_COLUMN_INDEX = 0;
	public static final int ASSIGNMENT_NAME_COLUMN_INDEX = 1;

	/**
	 * Backs the getTitle and setTitle overrides below.
	 */
	private String title;

	private final PortfolioTableModel portfolioModel;
	private JPanel contentPane;
	private JideTable table;

	private final IApplication mApp;

	/**
	 * Filled only by the Export action, with the groups that were ticked when it ran.
	 */
	private final List<PortfolioItemGroup> selectedAssignments = new ArrayList<PortfolioItemGroup>();

	// actions
	private MasterBaseAbstractAction selectAllAction;
	private MasterBaseAbstractAction clearAllAction;
	private MasterBaseAbstractAction exportAction;
	private MasterBaseAbstractAction cancelAction;

	/**
	 * Constructor for the ExportWizard.
	 */
	public ExportWizard(final JFrame frame, final PortfolioTableModel portfolioModel, final IApplication app) {
		super(frame);
		this.portfolioModel = portfolioModel;
		mApp = app;
		setName(PortfolioGuiUtils.getUIObjectName("dlg", app.getResourceManager().lookupMessage(DIALOG_UI_NAME)));
		// Actions must exist before the GUI is built, since buttonsPanel hands these fields to the
		// buttons; reversing the calls would pass null actions.
		initActions();
		initGui();
	}

	/**
	 * Init actions.
	 */
	private void initActions() {

		selectAllAction = new SelectAllAction(mApp, SELECT_ALL_ACTION_KEY);
		clearAllAction = new ClearAllAction(mApp, CLEAR_ALL_ACTION_KEY);
		exportAction = new ExportAction(mApp, EXPORT_ACTION_KEY);
		cancelAction = new CancelAction(mApp, CANCEL_ACTION_KEY);
	}

	/**
	 * Init gui.
	 */
	private void initGui() {
		contentPane = new JPanel(new BorderLayout());

		// Modal, so a caller's setVisible(true) blocks until Export or Cancel disposes the dialog,
		// and the selection can then be read.
		setModal(true);

		topStringLabels();
		createListTablePanel();
		buttonsPanel();

		setContentPane(contentPane);

		setTitle(mApp.getResourceManager().lookupMessage("action.portfolio.customExport.desc"));

		setMinimumSize(new Dimension(DIALOG_MINIMUM_WIDTH, DIALOG_MINIMUM_HEIGHT));

		// The stored size wins over the minimum; when nothing is stored, both fall back to 470 by
		// 330.
		final int width = mApp.getUserPropertyManager().getInteger("customExportDialogWidth", DIALOG_MINIMUM_WIDTH);
		final int height = mApp.getUserPropertyManager().getInteger("customExportDialogHeight", DIALOG_MINIMUM_HEIGHT);

		// init the dialog size
		setSize(new Dimension(width, height));

		// windowClosing fires only when the user closes the window from its frame, not on
		// dispose(), so only that route stores the current size.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent windowEvent) {
				mApp.getUserPropertyManager().setInteger("customExportDialogWidth", ExportWizard.this.getWidth());
				mApp.getUserPropertyManager().setInteger("customExportDialogHeight", ExportWizard.this.getHeight());
			}
		});
	}

	/**
	 * @override super.getTitle()
	 */
	@Override
	public String getTitle() {
		// Returns the value kept by setTitle below, which assigns only the field.
		return title;
	}

	/**
	 * @override super.setTitle(String title)
	 */
	@Override
	public void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * Add the label to the top of the Export Wizard dialog.
	 */
	private void topStringLabels() {
		final String message = mApp.getResourceManager().lookupMessage("action.portfolio.customExport.selectAssignment");
		final JPanel topPanelLabel = new JPanel();
		final JLabel topLabel = new JLabel(message);

		topPanelLabel.setLayout(new BoxLayout(topPanelLabel, BoxLayout.Y_AXIS));
		topPanelLabel.add(topLabel);
		// Insets are top, left, bottom, right; every side gets 15 pixels because both constants
		// are 15.
		topPanelLabel.setBorder(BorderFactory.createEmptyBorder(DIALOG_LEFT_RIGHT_ALIGN, DIALOG_LEFT_RIGHT_ALIGN, DIALOG_TOP_BOTTOM_ALIGN, DIALOG_TOP_BOTTOM_ALIGN));
		contentPane.add(topPanelLabel, BorderLayout.PAGE_START);
	}

	/**
	 * Add the list table.
	 */
	private void createListTablePanel() {
		final JScrollPane scrollItemsTable = getScrollItemsTable(portfolioModel.getPortfolioItemGroups());

		// add spacing
		contentPane.add(Box.createRigidArea(new Dimension(DIALOG_LEFT_RIGHT_ALIGN, 0)), BorderLayout.LINE_START);
		contentPane.add(Box.createRigidArea(new Dimension(DIALOG_LEFT_RIGHT_ALIGN, 0)), BorderLayout.LINE_END);

		// add list table
		contentPane.add(scrollItemsTable, BorderLayout.CENTER);
	}

	/**
	 * Get the scroll item for the list table.
	 * 
	 * @param classPeriods
	 *            The item groups shown in the table.
	 * @return The scroll pane holding the table.
	 */
	private JScrollPane getScrollItemsTable(final List<PortfolioItemGroup> classPeriods) {
		// One row per item group, in the order the portfolio model returns them.
		final ClassPeriodsTableModel model = new ClassPeriodsTableModel(classPeriods);
		table = new JideTable(model);
		table.setFillsViewportHeight(true);

		final String tblName = mApp.getResourceManager().lookupMessage(ASSIGNMENTS_TBL_UI_NAME);
		table.setName(PortfolioGuiUtils.getUIObjectName("tbl", tblName));

		// table styling
		table.getColumnModel().getColumn(ASSIGNMENT_NAME_COLUMN_INDEX).setCellRenderer(new AssignmentNameRenderer());
		// Runs once, so only rows present at build time get the 20-pixel height.
		for (int x = 0; x < table.getRowCount(); x++) {
			table.setRowHeight(x, 20);
		}
		table.setTableHeader(null);
		table.setBackground(Color.WHITE);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(false);
		// The tick column is capped at 27 pixels and the name column at 400, with the rest of the
		// width shared by auto-resize.
		table.getColumnModel().getColumn(CHECKBOX_COLUMN_INDEX).setMaxWidth(27);
		table.getColumnModel().getColumn(ASSIGNMENT_NAME_COLUMN_INDEX).setMaxWidth(400);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setAutoResizeMode(JideTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setFocusable(false);

		// clicking the name toggles the checkbox of the same row
		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent me) {
				// rowAtPoint returns -1 below the last row, so the row > -1 test ignores clicks on
				// empty viewport space.
				final int row = table.rowAtPoint(me.getPoint());
				final int column = table.columnAtPoint(me.getPoint());
				if (column == ASSIGNMENT_NAME_COLUMN_INDEX && row > -1) {
					final Boolean value = (Boolean) table.getValueAt(row, CHECKBOX_COLUMN_INDEX);
					// ASSIGNMENT_NAME_COLUMN_INDEX - 1 is column 0, the tick column; for example,
					// clicking the name in row 2 while its tick is false writes true into (2, 0).
					table.setValueAt(!value, row, ASSIGNMENT_NAME_COLUMN_INDEX - 1);
				}
			}
		});

		final JScrollPane scrollItemsTable = new JScrollPane(table);
		scrollItemsTable.getViewport().setBackground(table.getBackground());

		// size and appearance of the scroll pane
		scrollItemsTable.setPreferredSize(new Dimension(250, 40));
		scrollItemsTable.setBorder(BorderFactory.createLineBorder(Color.gray));
		// The vertical bar is always shown, so the table width does not shift as rows overflow.
		scrollItemsTable.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		return scrollItemsTable;
	}

	/**
	 * The bottom action panel. Only shows the panel.
	 */
	private void buttonsPanel() {
		final JPanel panelButtons = new JPanel();
		panelButtons.setPreferredSize(new Dimension(250, 80));
		panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.LINE_AXIS));
		final JPanel buttonPanel = new JPanel();
		final JPanel buttonPanel2 = new JPanel();

		// left panel
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		// The left group (Select All, Clear All) gets 30 pixels of bottom padding.
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, DIALOG_LEFT_RIGHT_ALIGN, 2 * DIALOG_TOP_BOTTOM_ALIGN, DIALOG_LEFT_RIGHT_ALIGN));

		// right panel
		buttonPanel2.setLayout(new BoxLayout(buttonPanel2, BoxLayout.LINE_AXIS));
		// The right group gets 2 * 15 + 10 = 40 pixels of top padding and 10 of bottom, so it sits
		// lower than the left group; the glue pushes Export and Cancel to the right edge.
		buttonPanel2.setBorder(BorderFactory.createEmptyBorder(2 * DIALOG_TOP_BOTTOM_ALIGN + 10, DIALOG_LEFT_RIGHT_ALIGN, 10, DIALOG_LEFT_RIGHT_ALIGN));
		buttonPanel2.add(Box.createHorizontalGlue());

		// add buttons
		buttonPanel.add(PortfolioGuiUtils.getButton(selectAllAction));
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(PortfolioGuiUtils.getButton(clearAllAction));

		buttonPanel2.add(PortfolioGuiUtils.getButton(exportAction));
		buttonPanel2.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel2.add(PortfolioGuiUtils.getButton(cancelAction));

		// final panel
		panelButtons.add(buttonPanel);
		panelButtons.add(buttonPanel2);
		contentPane.add(panelButtons, BorderLayout.PAGE_END);
	}

	/**
	 * @return The List of Assignment/ClassPeriods selected
	 */
	public List<PortfolioItemGroup> getSelectedAssignments() {
		// Returns the live list, not a copy, so it only holds results after Export has closed the
		// dialog.
		return selectedAssignments;
	}

	/**
	 * Select all the table fields or clear them based on value param.
	 * 
	 * @param value
	 *            The value to add to each row.
	 */
	private void selectAllItems(final Boolean value) {
		// Writes straight into the tick column through the table, row by row; with no rows it does
		// nothing.
		for (int i = 0; i < table.getRowCount(); i++) {
			table.setValueAt(value, i, CHECKBOX_COLUMN_INDEX);
		}
	}

	/**
	 * Select all the items in the table.
	 */
	private class SelectAllAction extends MasterBaseAbstractAction {
		private static final long serialVersionUID = 1L;

		public SelectAllAction(final IApplication app, final String key) {
			super(app.getResourceManager(), key);
		}

		@Override
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			selectAllItems(Boolean.TRUE);
		}
	}

	/**
	 * Clear all the items in the table.
	 */
	private class ClearAllAction extends MasterBaseAbstractAction {
		private static final long serialVersionUID = 1L;

		public ClearAllAction(final IApplication app, final String key) {
			super(app.getResourceManager(), key);
		}

		@Override
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			selectAllItems(Boolean.FALSE);
		}
	}

	/**
	 * Export the selected items.
	 */
	private class ExportAction extends MasterBaseAbstractAction {
		private static final long serialVersionUID = 1L;

		public ExportAction(final IApplication app, final String key) {
			super(app.getResourceManager(), key);
		}

		@Override
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			for (int i = 0; i < table.getRowCount(); i++) {
				final Boolean value = (Boolean) table.getValueAt(i, CHECKBOX_COLUMN_INDEX);
				// Unboxes the tick, so each row is expected to hold a non-null Boolean in column
				// 0.
				if (value) {
					selectedAssignments.add((PortfolioItemGroup) table.getValueAt(i, ASSIGNMENT_NAME_COLUMN_INDEX));
				}
			}

			// check to ensure something has been selected
			if (selectedAssignments.isEmpty()) {
				final String msg = mApp.getResourceManager().lookupMessage("action.portfolio.customExport.error.oneSelected");
				final String title = mApp.getResourceManager().lookupMessage("action.portfolio.customExport.desc");
				JOptionPane.showMessageDialog(mApp.getMainFrame(), msg, title, JOptionPane.WARNING_MESSAGE);
			} else {
				// Closing here releases the modal block, so the caller continues with the filled
				// list.
				dispose();
			}
		}
	}

	/**
	 * Cancel the export dialog.
	 */
	private class CancelAction extends MasterBaseAbstractAction {
		private static final long serialVersionUID = 1L;

		public CancelAction(final IApplication app, final String key) {
			super(app.getResourceManager(), key);
		}

		@Override
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			// Disposes without touching the list, so after Cancel the caller finds it empty.
			dispose();
		}
	}
}
