/*
 * Shows one row per participant response in a JTable, with fixed model columns for visibility (0),
 * name (1), response (2) and time (3); every column lookup goes through a HideTableColumnModel,
 * which maps model indices to the columns currently shown, so the table's column model must be of
 * that type. setActivityModel hands the activity model to the three renderer classes through
 * static setters. Row heights come from the name renderer's preferred size and from a height
 * cached in each response cell, with a 20-pixel floor. Tooltips work in two steps: getToolTipText
 * picks the text and stores any icon in toolTipIcon, and createToolTip then builds an IconToolTip
 * from that stored icon.
 */
package com.ti.et.reviewws.contributionListPlugin;

import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.education.nspirejdk.utils.UIUtils;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.reviewws.contributionListPlugin.utils.IconToolTip;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public class ActivityContributionTable extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Floor for every row's height, in pixels; each row's maximum starts here, so a row never gets
	 * shorter than this.
	 */
	private static final double MINIMUM_ALLOWED_TABLE_ROW_HEIGHT = 20;
	
	/**
	 * The constructor's model, used for row counts and column names; cell values are read through
	 * getModel(), and the two differ if setModel is called later.
	 */
	private final TableModel tableModel;
	private IActivityModel activityModel;


	private final GenericResponseCellRenderer mResponseRenderer=new GenericResponseCellRenderer();
	private final StudentNameCellRenderer mNameRenderer=new StudentNameCellRenderer();
	private final TimeCellRenderer mTimeRenderer=new TimeCellRenderer();



	/**
	 * Model indices, not view indices; code converts them to shown columns through
	 * HideTableColumnModel before it asks for renderers.
	 */
	private final static int responseColumnIndex=2;
	private final static int timeColumnIndex=3;
	private final static int nameColumnIndex=1;
	private final static int visibleColumnIndex=0;
	
	
	
	/**
	 * Written by getToolTipText and read by createToolTip, so it carries the icon for the cell
	 * under the mouse from one call to the next.
	 */
	private ImageIcon toolTipIcon = null;
	
	/**
	 * The cast throws when the table is built if the running application is not a
	 * ReviewApplication.
	 */
	private final IApplication mApp=(ReviewApplication)ReviewWSAPI.getApplication();

	public ActivityContributionTable(final TableModel model) {
		super(model);
		UIUtils.setComponentName(this, mApp.getResourceManager().lookupMessage("action.review.contributionTableOptions.table.name"));
		this.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		//set header attributes
		JTableHeader header = this.getTableHeader();
		header.setReorderingAllowed(false);
		
		this.tableModel=model;

		FontMetrics fm=header.getFontMetrics(header.getFont());
		// Header height is the font height plus 5 pixels of padding, so a 15-pixel font gives a
		// 20-pixel header.
		int height=fm.getHeight()+ 5;
		header.setPreferredSize(new Dimension(5,height));
	}

	public void setUpDefaultRenderers()
	{
		setRendererForColumn(nameColumnIndex, mNameRenderer);
		setRendererForColumn(responseColumnIndex, mResponseRenderer);
		setRendererForColumn(timeColumnIndex, mTimeRenderer);
	}

	public void setRendererForColumn(int columnIndex, TableCellRenderer renderer)
	{
		// Looks the column up by model index, so the correct renderer is set even when columns to
		// its left are hidden.
		TableColumn column=getTableColumnObject(columnIndex);
		column.setCellRenderer(renderer);
	}
	
	public void addSelectionForContributions(Set<IContributionId> contributionIds){

		
	// Adds a one-row interval for each match and keeps any existing selection; rows whose response
	// cell is null are skipped.
	for (int i = 0; i<tableModel.getRowCount(); ++i){
		IContribution contribution = (IContribution) this.getModel().getValueAt(i, responseColumnIndex);
			
			int rowNumber=i;

		if (contribution != null && contributionIds.contains(contribution.getId()))	
			this.addRowSelectionInterval(rowNumber, rowNumber);		
			}

	}
	
	
	public void addSelectionForParticipants(Set<IParticipant> participants){

		
	for (int i = 0; i<tableModel.getRowCount(); ++i){
		IParticipant p = (IParticipant) this.getModel().getValueAt(i, nameColumnIndex);
			
			int rowNumber=i;

		if (p != null && participants.contains(p))	
			this.addRowSelectionInterval(rowNumber, rowNumber);		
			}

	}
	/**
	 * Empty: calling it adds nothing to the table.
	 */
	public void addRow(Object[] temp)
	{
	}
	
	
	public void setActivityModel(IActivityModel activityModel)
	{
		// These setters are static, so every table that uses these renderer classes sees the model
		// most recently set here.
		GenericResponseCellRenderer.setActiveModel(activityModel);
		StudentNameCellRenderer.setActiveModel(activityModel);
		TimeCellRenderer.setActiveModel(activityModel);
		this.activityModel = activityModel;
	}
	
	protected IActivityModel getActivityModel()
	{
		return this.activityModel;
	}
	
	
	public void setCurrentMathImageWidth(int tableWidth)
	{
		mResponseRenderer.setMathImageWidth(tableWidth);
	}

	public int getCurrentColumnWidth(int ColumnIndex)
	{
		return getTableColumnObject(ColumnIndex).getPreferredWidth();
	}


	public TableColumn getTableColumnObject(int columnIndex)
	{
		HideTableColumnModel hideColumnModel=(HideTableColumnModel)getColumnModel();
		return hideColumnModel.getColumnByModelIndex(columnIndex);
	}

	
	@Override
	public String getColumnName(int index)
	{
		return tableModel.getColumnName(index);
	}	

	
	public void refreshTableRowsHeight()
	{
		refreshTableRowsHeight(false);
	}
	/**
	 * Example: a name cell 18 high and a response cell 45 high give a row of 45, and if both are
	 * under 20 the row is 20; a hidden column does not count toward the row.
	 */
	public void refreshTableRowsHeight(boolean recalcHeight){
		HideTableColumnModel hideTableColModel=(HideTableColumnModel)this.getColumnModel();
		for(int j=0;j<this.getModel().getRowCount();j++){
			double maxCellHeight=MINIMUM_ALLOWED_TABLE_ROW_HEIGHT;
			if (hideTableColModel.isColumnVisible(nameColumnIndex)){
				int nameViewColumn=hideTableColModel.getVisibleColumnIndexByModelIndex(nameColumnIndex);
				TableCellRenderer nameRenderer=getCellRenderer(j,nameViewColumn);
				Object nameCell=getModel().getValueAt(j, nameColumnIndex);
				Component cellRenderer=null;
				if (nameRenderer!=null && nameCell!=null)
					cellRenderer=nameRenderer.getTableCellRendererComponent(this, nameCell, false, false, j, nameViewColumn);
				double nameCellHeight=0;
				if (cellRenderer!=null)
					nameCellHeight=cellRenderer.getPreferredSize().getHeight();
				if (nameCellHeight>maxCellHeight)
					maxCellHeight=nameCellHeight;
			}
			if (hideTableColModel.isColumnVisible(responseColumnIndex)){
				// Passing recalcHeight as true clears each response cell's cached height, so every
				// response is measured again.
				double responseCellHeight=calculateContributionHeight(j, recalcHeight);
				if (responseCellHeight>maxCellHeight)
					maxCellHeight=responseCellHeight;
			}
			setRowHeight(j,(int)maxCellHeight);
		}
		
	}

	public int calculateContributionHeight(int row){
	    return calculateContributionHeight(row, false);
	}
	
	/**
	 * A cached height of 0 means "not yet measured", so the renderer measures the cell and the
	 * result is stored; if it returns no dimension, 0 is stored again and the next call tries once
	 * more. The method returns 0 when the response column is hidden or the cell is null.
	 */
	public int calculateContributionHeight(int row, boolean calculate)
	{
		int rendererHeight=0;
		HideTableColumnModel hideTableColModel=(HideTableColumnModel)this.getColumnModel();
		if(hideTableColModel.isColumnVisible(responseColumnIndex))
		{
			int columnIndex=hideTableColModel.getVisibleColumnIndexByModelIndex(responseColumnIndex);
			
			ActivityContributionTableModel.ContributionDecorator responseCell=(ActivityContributionTableModel.ContributionDecorator)getModel().getValueAt(row, responseColumnIndex);
			if (responseCell!=null)
			{
			    // if calculate is true, recalculate the height of the cell -- the cell may be scaled
		        if (calculate)
	                responseCell.setHeight(0);
			    
			    rendererHeight=responseCell.getHeight();
				if (rendererHeight==0){
					// The cast assumes the response column's renderer is a
					// GenericResponseCellRenderer, as setUpDefaultRenderers installs.
					GenericResponseCellRenderer responseRenderer=(GenericResponseCellRenderer)this.getCellRenderer(row, columnIndex);
				
					
					Dimension dim=responseRenderer.getRenderedDimension(responseCell);
					if (dim!=null)
						rendererHeight=((Double)dim.getHeight()).intValue();
					responseCell.setHeight(rendererHeight);
				}
			}
		}
		return rendererHeight;
	}
	
	public Component getRendererComponent(boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component rendererComponent=null;
		TableCellRenderer renderer=null;
		renderer=getCellRenderer(row,column);
		
			Object cell=getModel().getValueAt(row, column);
			// Returns null when the cell has no renderer or no value.
			if (renderer!=null && cell!=null) 
			{
				rendererComponent=renderer.getTableCellRendererComponent(this, cell, isSelected, hasFocus, row, column);
			}
			return rendererComponent;
	}
	

	/*****************************************************************************************************/
	/********************************* TOOL TIP METHODS **************************************************/
	/*****************************************************************************************************/
	//ToolTip methods
	@Override
	public JToolTip createToolTip() {
		return new IconToolTip(toolTipIcon);
	}
	
	@Override
	public String getToolTipText(MouseEvent e)
	{
		String tip = null;
		
		Point p = e.getPoint(); // Get Mouse Pointer Position
		int colIndex = columnAtPoint(p);
		int rowIndex = rowAtPoint(p);
		
		// Cleared on every call so that an icon from an earlier cell never shows up on the next
		// tooltip.
		toolTipIcon = null; //clear previous icon and set it again
		if ((colIndex != -1) && (rowIndex != -1))
		{
			Object cellData = getValueAt(rowIndex, colIndex);
			// Null unless the cell's rendered content is wider than the cell, so only cells that
			// do not fit get a tooltip.
			Component c = getVisibleTooltipAt(p);
			if (getActivityModel() != null)
			{
			
				// only cells whose content does not fit get a tooltip
				if (c != null && cellData != null)
				{
					// contributions show their tooltip image
					if (cellData instanceof IContribution)
					{
						toolTipIcon = ((GenericResponseCellRenderer)getCellRenderer(rowIndex, colIndex)).getToolTipImageIcon((IContribution)cellData);
						if (toolTipIcon != null)
						{
							// An empty, non-null tip still lets Swing show a tooltip, which then
							// shows only the icon; a null tip means no tooltip.
							tip = "";
						}
					}
				
					// all other cells show just text
					else
					{
						// Column 0 of the view never gets a text tooltip.
						if (colIndex != visibleColumnIndex)
						{
							// Assumes the renderer component for non-contribution cells is a
							// JLabel.
							JLabel label = (JLabel)c;
							String labelText = label.getText().trim();
							tip = labelText;
						}
					}
				}
			}
		}
		
		return tip;
	}

	
	/**
	 * Sets up the cell's renderer with prepareRenderer and compares its preferred width to the
	 * cell's width; a JComponent that fits gives null, while a renderer that is not a JComponent
	 * is returned whether it fits or not.
	 */
	private Component getVisibleTooltipAt(Point p)
	{
		Component component = null;
		
		int colIndex = columnAtPoint(p);
		int rowIndex = rowAtPoint(p);
		if ((colIndex != -1) && (rowIndex != -1))
		{
			TableCellRenderer renderer = getCellRenderer(rowIndex, colIndex);
			component = prepareRenderer(renderer, rowIndex, colIndex);
            if (component instanceof JComponent)
            {
            	Rectangle cellBounds = getCellRect(rowIndex, colIndex, false);
                if(cellBounds.width >= component.getPreferredSize().width)
                {
                    component = null;
                }
                
            	// Moves the caller's Point in place into coordinates relative to the cell, so the
            	// caller cannot use it afterwards as a table coordinate.
            	p.translate(-cellBounds.x, -cellBounds.y);
            }
		}
		
		return component;
	}
	
		
}
