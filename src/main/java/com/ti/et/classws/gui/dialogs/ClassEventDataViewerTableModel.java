/*
 * Swing table model that lists one row per submission held by a class queue history element, with
 * columns for a selection checkbox, student, view icon, file name and time. Rows are built from
 * the element's event users, keeping those with no deleted value whose user ID the Roster resolves
 * to a student, or they are supplied as a ready-made list. Only the select column is editable, and
 * callers read the result through hasRowsSelected and getSelection. rebuildParticipantFileAdded
 * snapshots the current selection, rebuilds the rows from the same cqhe and reapplies the
 * selection to rows with equal event users.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ClassEventDataViewerTableModel extends AbstractTableModel {
	
	/**
	 * Field initializers run in declaration order, so this must stay above columnNames, whose
	 * initializer calls lookupMessage on it.
	 */
	private IResourceManagement resourceManagement = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
	private static final long serialVersionUID = 1L;
	/**
	 * Header labels indexed by the *_COL constants below, so their order must match those
	 * constants.
	 */
	private String[] columnNames = 
	{ 
		resourceManagement.lookupMessage("classevent.dataviewer.columnnames.select.text"), 
		resourceManagement.lookupMessage("classevent.dataviewer.columnnames.student.text"),
		resourceManagement.lookupMessage("classevent.dataviewer.columnnames.view.text"),
		resourceManagement.lookupMessage("classevent.dataviewer.columnnames.filename.text"),
		resourceManagement.lookupMessage("classevent.dataviewer.columnnames.time.text") 
	};
	
	public static final int SELECT_COL = 0;
	public static final int STUDENT_COL = 1;
	public static final int VIEW_COL = 2;
	public static final int FILENAME_COL = 3;
	public static final int TIME_COL = 4;
	/**
	 * Pseudo-column not counted by getColumnCount, through which getValueAt returns the whole
	 * DataViewerRow instead of a cell value.
	 */
	public static final int DATA_VIEWER_ROW_COL=-1;
	

	/**
	 * Selection snapshot taken by rebuildParticipantFileAdded; null until the first rebuild, so
	 * rows built by the constructor start unselected.
	 */
	private List<DataViewerRow> selectionPreserved;
	private List<DataViewerRow> dataView;
	private ClassQueueHistoryElement cqhe = null;
	
	/**
	 * Constructor takes in the ClassQueueHistoryElement that contains all the data for the dataviewer
	 * @param cqhe contains all the relevant data for the dataviewer
	 */	
	public ClassEventDataViewerTableModel(ClassQueueHistoryElement cqhe)
	{
		this.cqhe = cqhe;
		initData();
	}
	
	/**
	 * Constructor takes in an already built list of rows
	 * @param dataView the rows shown by the model
	 * @throws IllegalArgumentException if dataView is null
	 */	
	public ClassEventDataViewerTableModel(List<DataViewerRow> dataView)
	{
		if(dataView==null) throw new IllegalArgumentException();
		this.dataView = dataView;
	}
	
	/**
	 * Needs a non-null cqhe, so it is only reached through the history-element constructor or a
	 * rebuild of a model made with it.
	 */
	private void initData()
	{
		dataView = new ArrayList<DataViewerRow>();
		List<EventUser> allEventUsers = cqhe.getEventUsers();
		List<EventUser> eventUsers = new ArrayList<EventUser>();
		for(int i=0;i<allEventUsers.size();i++){
			if(allEventUsers.get(i).getDeleted()==null){
				eventUsers.add(allEventUsers.get(i));
			}
		}
		
		for(EventUser eventUser : eventUsers)
		{
			// Event users missing from the roster get no row, so with 5 event users, 1 deleted and
			// 1 not on the roster, the table shows 3 rows.
			if(Roster.getInstance().getStudentByUserId(eventUser.getUserID())!=null){
				DataViewerRow dvr = new DataViewerRow(eventUser);
				
				// contains relies on DataViewerRow.equals, which compares event users, so a fresh
				// row is selected when its event user matched a previously selected row.
				if(selectionPreserved!=null)
					dvr.setSelected(selectionPreserved.contains(dvr));
				
				dataView.add(dvr);
			}
		}
	}

    public ClassEventDataViewerTableModel() {
    }

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return dataView.size();
	}
	
    public String getColumnName(int column) {
    	return columnNames[column];
    }

	public Object getValueAt(int rowIndex, int columnIndex) {
		DataViewerRow row = dataView.get(rowIndex);
		
		switch(columnIndex)
		{
		case DATA_VIEWER_ROW_COL: return row;
		case SELECT_COL: return row.isSelected();
		case STUDENT_COL: return row.getStudent();
		case VIEW_COL: return row.getView();
		case FILENAME_COL: return row.getFileName();
		case TIME_COL: return row.getTime();
		}
		
		return null;
	}
	
    /**
     * Uses the class of the first non-null value in the column, so the select column reports
     * Boolean and gets a checkbox renderer; an empty table yields Object.
     */
    public Class<?> getColumnClass(int columnIndex)
    {
		for (int i = 0; i < getRowCount(); i++)
		{
			Object value = getValueAt(i, columnIndex);
			if (value != null)
				return value.getClass();
		}
		return Object.class;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
		if (columnIndex == SELECT_COL)
			return true;
		else
			return false;
	}
	
    /**
     * Only the select column is changed, and the value is cast to Boolean, so any other type
     * throws ClassCastException; other columns still fire an update event.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
		DataViewerRow row = dataView.get(rowIndex);
		
		switch(columnIndex)
		{
		case SELECT_COL: row.setSelected((Boolean)value); break;
		}
		
        fireTableCellUpdated(rowIndex, columnIndex);
	}
    
    /**
     * Returns the model's own list, so changes made through it fire no table events.
     */
    public List<DataViewerRow> getDataView()
    {
    	return dataView;
    }
    
    public boolean hasRowsSelected()
    {
    	for(DataViewerRow row : dataView)
    	{
    		if (row.isSelected())
    			return true;
    	}
    	return false;
    }
    
    /**
     * Collects selected rows in table order into a new list, which is empty when nothing is
     * selected.
     */
    public List<DataViewerRow> getSelection()
    {
    	List<DataViewerRow> selection = new LinkedList<DataViewerRow>();
    	
    	for(DataViewerRow row : dataView)
    	{
    		if (row.isSelected())
    			selection.add(row);
    	}
    	
    	return selection;
    }
    
    /**
     * The snapshot must be taken before clear, because initData reads selectionPreserved while
     * building the new rows.
     */
    public void rebuildParticipantFileAdded()
    {
    	selectionPreserved = getSelection();

    	dataView.clear();
    	initData();
    	fireTableRowsInserted(0, dataView.size());
    }

}
