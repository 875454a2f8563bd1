/*
 * Lists every class period from the roster in a four-column table (checkbox with class name,
 * last-updated date, show marker, hide marker) and applies a bulk hide, show or delete, chosen in
 * a combo box, to the checked rows. Pressing Apply only changes the table and records each
 * affected ClassPeriod with the chosen combo index in actions2Perform; the owner reads that map
 * through getActions2Perform and can reset it. ClassPeriodTableModel keeps a list of ClassPeriod
 * objects aligned by row index with its table rows, and the renderers, editor and ApplyAction all
 * reach a class through that row index. tableChanged enables Apply only while at least one row is
 * checked.
 */
package com.ti.et.classws.gui.dialogs;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.gui.utilities.JTIButton;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.gui.wizards.WizardDialog;
import com.ti.et.classws.gui.wizards.WizardPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * This panel class is specifically for the ManageClasses Dialog. 
 * It shows the list of classes on the system and the function to hide, show, and delete classes
 * 
 */
public class ManageClassesPanel extends WizardPanel implements TableModelListener
{	
	private static final long serialVersionUID = -9201519340112248627L;
	/**
	 * Column indices used for both the table model and the column model; they stay equal because
	 * column reordering is switched off at the end of initUI.
	 */
	private static final int CLASS_CHECKBOX_COL = 0;
    private static final int CLASS_DATE_COL = 1;
    private static final int CLASS_SHOW_COL = 2;
    private static final int CLASS_HIDE_COL = 3;
    
    /**
     * Combo item indices; they follow the order of the nameString array built in initUI, and the
     * selected index is the value stored in actions2Perform, so reordering the items changes what
     * recorded values mean.
     */
    public static final int COMBOBOX_HIDE_ACTION = 0;
    public static final int COMBOBOX_SHOW_ACTION = 1;
    public static final int COMBOBOX_DELETE_ACTION = 2;
    
	// Stores all the actions to perform
	private Map<ClassPeriod, Integer> actions2Perform;
	
	private JTIButton applyButton;
    private JTable classPeriodList;
    private JComboBox<String> showHideDeleteBox;
    private ClassPeriodTableModel classPeriodTableModel;
    private Icon checkIcon;
    private ApplyAction applyAction;
    /**
     * Used only to move focus to the dialog's cancel button after an Apply.
     */
    private final com.ti.et.classws.gui.wizards.WizardDialog dialog;
    
    /**
     * Get all the hide, show, or delete actions to perform
     */
    public Map<ClassPeriod, Integer> getActions2Perform() {
    	// Returns the live map rather than a copy, so a caller holding it sees entries added by
    	// later Apply presses.
    	return actions2Perform;
    }
    
    /**
     * Removes all the pending actions to perform
     */
    public void removeAllActions2Perform() {
    	// Replaces the map instead of clearing it, so a map obtained earlier from
    	// getActions2Perform keeps its old entries.
    	actions2Perform = new HashMap<>(0);
    }
    
	public ManageClassesPanel(WizardDialog dialog)
    {
        super(Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager().lookupMessage("manageClassesDialog.title.label")); //$NON-NLS-1$
        
        this.dialog = dialog;
        
        // initUI runs before the map exists; nothing in initUI writes to it, and the first write
        // happens when Apply is pressed.
        this.initUI();
        
        actions2Perform = new HashMap<>(0);
    }
    
    /**
     * Retrieves the default button.
     * 
     * @return The default button.
     */
    @Override
    public JButton getDefaultButton()
    {
        // The mnemonic is set each time the default button is requested rather than once in
        // initUI.
        this.applyButton.setMnemonic(MessageUtils.lookupMnemonic("manageClassesDialog.ApplyButton.mnemonic")); //$NON-NLS-1$
        
        return this.applyButton;
    }
    
    private void initUI()
    {
        // Initialize actions
        this.applyAction = new ManageClassesPanel.ApplyAction();
        
        IResourceManagement resourceManager = Application
				.getINSTANCE().getAppDelegateManager()
				.getDelegate("classroom").getResourceManager();
        
        // This icon is the marker value in the show and hide columns; each of those cells holds
        // either this icon or null.
        checkIcon = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager().createImageIcon(resourceManager.lookupMessage("manageClassesDialog.check.icon")); //$NON-NLS-1$
        
        JPanel panel = this;
        panel.setName(resourceManager.lookupMessage("dialog.manageClasses.panel.name")); //$NON-NLS-1$
        // Column 2 grows, column 4 holds the combo box, column 6 the Apply button and column 7 is
        // a 120dlu spacer; row 2 is the 80dlu table and row 4 holds the label, combo box and
        // button.
        panel.setLayout(new FormLayout("0dlu, fill:pref:grow, 2dlu, pref, 2dlu, pref, 120dlu, 0dlu", "0dlu, 80dlu, 2dlu, d, 0dlu")); //$NON-NLS-1$ //$NON-NLS-2$
        CellConstraints cc = new CellConstraints();
        
        // Main Panel
        panel.setBorder(new TitledBorder(resourceManager.lookupMessage("dialog.manageClasses.mainPanelBorder.title"))); //$NON-NLS-1$
        
        // Apply Button
        this.applyButton = new JTIButton(this.applyAction);
        this.applyButton.setName(resourceManager.lookupMessage("dialog.manageClasses.applyButton.name")); //$NON-NLS-1$
        panel.add(this.applyButton, cc.xy(6, 4));
        
        // Initialize the class period table
        JPanel jtablePanel = new JPanel(new BorderLayout());
        this.classPeriodTableModel = new ClassPeriodTableModel(new String[] {
        	resourceManager.lookupMessage("manageClassesTable.ClassColumn.name"),  //$NON-NLS-1$
            resourceManager.lookupMessage("manageClassesTable.CreatedColumn.name"),  //$NON-NLS-1$
            resourceManager.lookupMessage("manageClassesTable.ShowColumn.name"),  //$NON-NLS-1$
            resourceManager.lookupMessage("manageClassesTable.HideColumn.name")}, 0); //$NON-NLS-1$
        
        this.classPeriodList = new JTable(this.classPeriodTableModel);
        // populateTable needs the JTable to exist because it measures cells through it; it runs
        // before the custom renderers below are set, so the date width is measured with the
        // table's default renderers.
        populateTable();
        
        this.classPeriodList.setName(resourceManager.lookupMessage("dialog.addClass.classTable.name")); //$NON-NLS-1$
        this.classPeriodList.setShowHorizontalLines(false);
        this.classPeriodList.setShowVerticalLines(false);
        this.classPeriodList.setFocusable(false);
        // The model's column 0 holds only a Boolean; both the editor and the renderer add the
        // class name as the checkbox text.
        this.classPeriodList.getColumnModel().getColumn(CLASS_CHECKBOX_COL).setCellEditor(new TableCheckBoxEditor());
        this.classPeriodList.getColumnModel().getColumn(CLASS_CHECKBOX_COL).setCellRenderer(new TableCheckBoxRenderer());
        this.classPeriodList.getColumnModel().getColumn(CLASS_SHOW_COL).setCellRenderer(new TableCheckSignRenderer());
        this.classPeriodList.getColumnModel().getColumn(CLASS_HIDE_COL).setCellRenderer(new TableCheckSignRenderer());
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        this.classPeriodList.getColumnModel().getColumn(CLASS_DATE_COL).setCellRenderer(cellRenderer);
        this.classPeriodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener is attached after populateTable, so adding the initial rows does not call
        // tableChanged.
        this.classPeriodTableModel.addTableModelListener(this);

        JScrollPane scrollParent = new JScrollPane(this.classPeriodList);
        scrollParent.getViewport().setBackground(this.classPeriodList.getBackground());
        jtablePanel.add(scrollParent, BorderLayout.CENTER);
        
        panel.add(jtablePanel, cc.xywh(2, 2, 6, 1));
        
        // Actions to perform
        panel.add(new JLabel(resourceManager.lookupMessage("dialog.manageClasses.panel.BulkActions.text")), cc.xy(2, 4)); //$NON-NLS-1$
        
        // Combobox that allows the selection of the option and the execution
        String[] nameString = new String[] {resourceManager.lookupMessage("dialog.manageClasses.panel.box.hide"), //$NON-NLS-1$
        		resourceManager.lookupMessage("dialog.manageClasses.panel.box.show"), //$NON-NLS-1$
        		resourceManager.lookupMessage("dialog.manageClasses.panel.box.delete")}; //$NON-NLS-1$
        showHideDeleteBox = new JComboBox<String>(nameString);
        panel.add(showHideDeleteBox, cc.xy(4, 4));
        
        // set the size of the show column
        TableColumn column = ((DefaultTableColumnModel)this.classPeriodList.getColumnModel()).getColumn(CLASS_SHOW_COL);
        // Fixes the show column to its header text width plus 2 pixels by setting min and max to
        // the same value, so it does not stretch when the panel resizes.
        int width = this.classPeriodList.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(this.classPeriodList, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width; //$NON-NLS-1$
        column.setMaxWidth(width+2);
        column.setMinWidth(width+2);

        // set the size of the hide column
        column = ((DefaultTableColumnModel)this.classPeriodList.getColumnModel()).getColumn(CLASS_HIDE_COL);
        width = this.classPeriodList.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(this.classPeriodList, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width; //$NON-NLS-1$
        column.setMaxWidth(width+2);
        column.setMinWidth(width+2);
        
        // Apply starts disabled and is only enabled by tableChanged once a box is checked.
        this.applyAction.setEnabled(false);
        this.classPeriodList.getTableHeader().setReorderingAllowed(false);
    }
    
    /**
	 * This method reads the class periods from the Roster File and populates the table.
	 */
	private void populateTable() {
		// The list is sorted in place with Collections.sort, and each element is cast to
		// ClassPeriod when added.
		List periods = NavCompLocator.getInstance().getHostModelManager().getRoster().getAllClassPeriods();
		// With no classes the method returns before the date column width is set, so that column
		// keeps its default width.
		if (periods.isEmpty()) {
			return;
		}
		Collections.sort(periods, ClassPicker.CLASS_PERIOD_ORDER); 
		
		// Rows are appended in sorted order, so row i of the table is classPeriods.get(i) in the
		// model.
		for (int i = 0; i < periods.size(); i++) {
			ClassPeriod p = (ClassPeriod) periods.get(i);
			this.classPeriodTableModel.addElement(p);
		}
		
		// Set the Date column size
		TableColumn column = ((DefaultTableColumnModel)this.classPeriodList.getColumnModel()).getColumn(CLASS_DATE_COL);
        // The width is the larger of the header width and every date cell's preferred width, plus
        // 2; for example, a 50px header and a widest date of 90px fix the column at 92px.
        int width = this.classPeriodList.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(this.classPeriodList, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width; //$NON-NLS-1$
        for (int i = 0; i < this.classPeriodList.getRowCount(); i++) {
        	 width = Math.max(width, this.classPeriodList.getCellRenderer(i, 1).getTableCellRendererComponent(this.classPeriodList, this.classPeriodList.getValueAt(i, 1), false, false, i, 1).getPreferredSize().width);
        }
        column.setMaxWidth(width+2);
        column.setMinWidth(width+2);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void tableChanged(TableModelEvent event) {
		// Only events that name column 0 are counted; setValueAt on a checkbox cell reports that
		// column, while row insertions and removals report all columns (-1) and so do not trigger
		// a recount.
		if (event.getColumn() == CLASS_CHECKBOX_COL) {
			int clicked = 0;
			for (int i = 0; i < this.classPeriodTableModel.getRowCount(); i++) {
				// Unboxing cast; addElement seeds each row with false and the checkbox editor
				// stores a Boolean, so the cell is never null.
				if ((Boolean) (this.classPeriodTableModel.getValueAt(i, CLASS_CHECKBOX_COL))) {
					clicked++;
				}
			}
			// For example, two of five rows checked enables Apply, and unchecking both disables it
			// again.
			this.applyAction.setEnabled(clicked > 0);
		}
	}
	
	/**
	 * Clear the panel content
	 */
	public void clear() {
		// removeAll acts on the table's child components; the rows themselves are cleared by the
		// model's clear call below.
		this.classPeriodList.removeAll();
		this.removeAllActions2Perform();
		this.classPeriodTableModel.clear();
	}
    
    /**
     * The listener that responds to apply button presses.
     * 
     */
    private class ApplyAction extends AbstractAction
    {
		private static final long serialVersionUID = 6414957212404587637L;

		/**
         * Constructs an apply action.
         */
        public ApplyAction()
        {
            super(Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager().lookupMessage("manageClassesDialog.applyButton.text")); //$NON-NLS-1$
        }
        
        @Override
        public void actionPerformed(ActionEvent event)
        { 
        	// arrlist collects the checked ClassPeriods and arrlist2 their row indices, both in
        	// ascending row order.
        	ArrayList<ClassPeriod> arrlist = new ArrayList<ClassPeriod>(0);
        	ArrayList<Integer> arrlist2 = new ArrayList<Integer>(0);
        	
        	for (int i = 0; i < classPeriodTableModel.getRowCount(); i++) {
				if ((Boolean) (classPeriodTableModel.getValueAt(i, CLASS_CHECKBOX_COL))) {
					arrlist.add(classPeriodTableModel.getClassPeriod(i));
					arrlist2.add(i);
				}
			}
        	arrlist.trimToSize();
        	arrlist2.trimToSize();
        	
        	// If nothing is actually checked, don't do anything
        	if (arrlist.isEmpty()) {
        		return;
        	}
        	
        	IResourceManagement resourceManager = Application
    				.getINSTANCE().getAppDelegateManager()
    				.getDelegate("classroom").getResourceManager();
        	
        	// temp holds the confirmation result: showOptionDialog returns 0 for the first
        	// (confirm) option, 1 for cancel and -1 if the dialog is closed, and the show path
        	// sets YES_OPTION (0) directly since it asks nothing.
        	int temp = 0;
        	switch (showHideDeleteBox.getSelectedIndex()) {
        	case COMBOBOX_HIDE_ACTION:
        		Object[] options = {resourceManager.lookupMessage("warning.manageClassesHideConfirm.button.delete.text"),        		 //$NON-NLS-1$
        				resourceManager.lookupMessage("warning.manageClassesHideConfirm.button.cancel.text")}; //$NON-NLS-1$
        		String msg = MessageUtils.wordWrap(resourceManager.lookupMessage("warning.manageClassesHideConfirm.text")); //$NON-NLS-1$
        		temp = JOptionPane.showOptionDialog(ManageClassesPanel.this, msg, resourceManager.lookupMessage("warning.manageClassesHideConfirm.title"),  //$NON-NLS-1$
        				JOptionPane.YES_NO_OPTION,
        				JOptionPane.WARNING_MESSAGE,
		        		null,     //Icon
		        		options,  //Button titles
		        		PlatformManagement.isMac() ? null : options[0]); // use Mac default button when necessary and the first option as default button for other platforms
        		if (temp == 0) {
        			for (int i = arrlist2.size() - 1; i >= 0; i--) {
        				// Hiding clears the show marker and puts the icon in the hide column;
        				// setValueAt on the model bypasses isCellEditable, and the events it fires
        				// name columns 2 and 3, which tableChanged ignores.
        				classPeriodTableModel.setValueAt(null, arrlist2.get(i), CLASS_SHOW_COL);
        				classPeriodTableModel.setValueAt(checkIcon, arrlist2.get(i), CLASS_HIDE_COL);
        			}
        		}
        		dialog.getCancelButton().requestFocusInWindow();
        		break;
        	case COMBOBOX_SHOW_ACTION:
        		temp = JOptionPane.YES_OPTION;
        		// Show needs no confirmation and swaps the markers the other way.
        		for (int i = arrlist2.size() - 1; i >= 0; i--) {
    				classPeriodTableModel.setValueAt(checkIcon, arrlist2.get(i), CLASS_SHOW_COL);
    				classPeriodTableModel.setValueAt(null, arrlist2.get(i), CLASS_HIDE_COL);
    			}
        		dialog.getCancelButton().requestFocusInWindow();
        		break;
        	case COMBOBOX_DELETE_ACTION:
        		Object[] options2 = {resourceManager.lookupMessage("warning.manageClassesDeleteConfirm.button.delete.text"),        		 //$NON-NLS-1$
        				resourceManager.lookupMessage("warning.manageClassesDeleteConfirm.button.cancel.text")}; //$NON-NLS-1$
        		String msg2 = MessageUtils.wordWrap(resourceManager.lookupMessage("warning.manageClassesDeleteConfirm.text")); //$NON-NLS-1$
        		temp = JOptionPane.showOptionDialog(ManageClassesPanel.this, msg2, resourceManager.lookupMessage("warning.manageClassesDeleteConfirm.title"),  //$NON-NLS-1$
        				JOptionPane.YES_NO_OPTION,
        				JOptionPane.WARNING_MESSAGE,
		        		null,     //Icon
		        		options2,  //Button titles
		        		PlatformManagement.isMac() ? null : options2[0]); // use Mac default button when necessary and 'delete' as default button for other platforms
        		if (temp == 0) {
        			// Rows are removed from the highest index down; with checked rows 1 and 3,
        			// removing 3 then 1 hits the right rows, whereas removing 1 first would shift
        			// the original row 3 to index 2.
        			for (int i = arrlist2.size() - 1; i >= 0; i--) {
        				classPeriodTableModel.removeElement(arrlist2.get(i));
        			}
        		}
        		dialog.getCancelButton().requestFocusInWindow();
        		break;  
        	default:
        		break;
        	}
        	
        	// Only a confirmed action is recorded; put overwrites an earlier entry for the same
        	// class, so hiding and then showing one class leaves it mapped to 1.
        	if (temp == JOptionPane.YES_OPTION) {
        		for (ClassPeriod p : arrlist) {
            		ManageClassesPanel.this.actions2Perform.put(p, showHideDeleteBox.getSelectedIndex());
            	}
        	}
        	
        }
        
		
    }
    
    /**
     * This class is a class period model that will be used by the JTable
     * to display a class's information neatly
     */
	private class ClassPeriodTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Must keep the same size and order as the table rows; addElement, removeElement and clear
		 * each change both together.
		 */
		private final List<ClassPeriod> classPeriods;
		
		public ClassPeriodTableModel(final String[] colNames, final int rows) {
			super(colNames, rows);
			classPeriods = new ArrayList<ClassPeriod>();
		}
		
		/**
		 * Return the class period at the row index.
		 */
		public ClassPeriod getClassPeriod(int index) {
			return this.classPeriods.get(index);
		}

		/**
		 * Add a class period to the table.
		 */
		public void addElement(ClassPeriod classPeriod) {
			classPeriods.add(classPeriod);
			// Row values: unchecked box, null date placeholder (the date is computed in
			// getValueAt), the icon under show when the class is visible, or under hide when it is
			// hidden.
			super.addRow(new Object[]{false, null, (classPeriod.isHidden() ? null : checkIcon), (classPeriod.isHidden() ? checkIcon : null)});
		}

		/**
		 * Remove the class period at the row index.
		 */
		public void removeElement(int index) {
			// The row and its ClassPeriod are removed by the same index so the two lists stay
			// aligned.
			super.removeRow(index);
			classPeriods.remove(index);
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object getValueAt(int row, int col) {
			Object returnValue = null;
			
			switch (col) {
			case CLASS_CHECKBOX_COL:
				returnValue = super.getValueAt(row, col);
				break;
			case CLASS_DATE_COL:
				// The date is formatted on every read from the class's updated time with
				// DateFormat.getInstance, which uses the short date and time style of the default
				// locale.
				returnValue = DateFormat.getInstance()
						.format(classPeriods.get(row).getUpdated());
				break;
			case CLASS_SHOW_COL:
				returnValue = super.getValueAt(row, col);
				break;
			case CLASS_HIDE_COL:
				returnValue = super.getValueAt(row, col);
				break;
			}

			return returnValue;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isCellEditable(int row, int col) {
			// Only the checkbox column can be edited by the user.
			return col == CLASS_CHECKBOX_COL;
		}
		
		/**
		 * Clear the table model
		 */
		public void clear() {
			// setRowCount(0) drops every row and fires a model event before the parallel list is
			// emptied.
			super.setRowCount(0);
			this.classPeriods.clear();
		}
	}
	
	/**
	 * Table cell renderer for check boxes
	 */
	private class TableCheckBoxRenderer extends DefaultTableCellRenderer {
	    
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object
				value, boolean isSelected, boolean hasFocus, int row, int
				column) {
            
			// The superclass call supplies the selection and focus colours, which are copied onto
			// a new checkbox built for each paint.
			JLabel renderer = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			JCheckBox box = new JCheckBox();
			// The cast assumes a non-null Boolean, which the model guarantees for column 0.
			if ((Boolean) value)
				box.setSelected(true);
			
			// The label comes from the model's ClassPeriod for this row, so it relies on the
			// table's model being a ClassPeriodTableModel.
			box.setText(((ClassPeriodTableModel) table.getModel()).getClassPeriod(row).getNameString());

			box.setForeground(renderer.getForeground());
			box.setBackground(renderer.getBackground());
            return box;
        }
		
	}
	
	/**
	 * Table cell editor for check boxes
	 */
	private class TableCheckBoxEditor extends DefaultCellEditor {
		/**
		 * Replaced by the editor's own checkbox on the first edit.
		 */
		private JCheckBox comp = new JCheckBox();

		private static final long serialVersionUID = 1L;

		public TableCheckBoxEditor() {
			// DefaultCellEditor returns this checkbox from getTableCellEditorComponent and reads
			// its state back as the cell value.
			super(new JCheckBox());
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			// Calls the column's renderer with isSelected true only to borrow selected-row
			// colours, so the cell being edited looks selected.
			JComponent component = (JComponent) table.getColumnModel().getColumn(CLASS_CHECKBOX_COL).getCellRenderer().
			getTableCellRendererComponent(table, value, true, false, row, column);

			comp = (JCheckBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
			comp.setText(((ClassPeriodTableModel) table.getModel()).getClassPeriod(row).getNameString());
			comp.setForeground(component.getForeground());
			comp.setBackground(component.getBackground());
			return comp;
		}		
	}
    
	/**
	 * Table cell renderer for show/hide icon
	 */
	private class TableCheckSignRenderer extends DefaultTableCellRenderer {
	    
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object
				value, boolean isSelected, boolean hasFocus, int row, int
				column) {
            
			JLabel renderer = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Reads the icon from the model rather than the value argument; the text is cleared
			// because the superclass sets it from value.toString().
			renderer.setIcon((Icon) classPeriodTableModel.getValueAt(row, column));
			renderer.setText("");
			renderer.setHorizontalAlignment(SwingConstants.CENTER);
            return renderer;
        }
		
	}
}
