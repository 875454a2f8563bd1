/*
 * Renders a table cell showing a student's time value: it blanks the text when the row's
 * participant is missing from the active model's responded set, then takes font and colour from
 * GenericResponseCellRenderer's shared static helpers. The participant comes from model column 1
 * when that column is visible, otherwise from the contribution in model column 2. setActiveModel
 * must be called first, or no blanking happens.
 */
package com.ti.et.reviewws.contributionListPlugin;

import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.et.reviewws.model.EmptyActivityModel;

import java.awt.Component;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TimeCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances and null until setActiveModel receives a non-null model; while null
	 * or an EmptyActivityModel, values are shown unchanged.
	 */
	private static IActivityModel model;

	/**
	 * A null argument is ignored, so the previously set model stays active.
	 */
	public static void setActiveModel(IActivityModel m) {
		if (m != null) {
			model = m;
		}
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		boolean showingResponse = true;
		boolean hiddenResponse = false;
		IParticipant p = null;
		Object displayObject = value;
		if (model != null && !(model instanceof EmptyActivityModel)) {

			Set<IParticipant> studentsWhoPosted = model.getStudentsAndTeacherThatRespondedSet();
			
			// The cast requires the table to use HideTableColumnModel, because visibility is
			// checked by model index.
			HideTableColumnModel columnModel = (HideTableColumnModel) table.getColumnModel();
			if (columnModel != null)  {
				// if student column (model index 1) is visible
				if(columnModel.isColumnVisible(1) == true){
					p = ((IParticipant) table.getValueAt(row, 1));
				}else{
					// student column not visible, so
					// get participant from the contribution (model index 2)
					int contributionColumnIndex = columnModel.getVisibleColumnIndexByModelIndex(2);
					// JTable.getValueAt takes a view column, so model index 2 is first converted
					// to its visible position.
					IContribution c = ((IContribution) table.getValueAt(row, contributionColumnIndex));
					p = c.getParticipant();
				}

			}
			// A null participant counts as having contributed, so the value is shown as is.
			boolean studentDidntContribute = p != null && studentsWhoPosted.contains(p) == false;
			if(studentDidntContribute){
				// This student hasn't posted any response for current activity
				// Default color for No Contribution		
				hiddenResponse = true;
				displayObject = "";
			}
		}

		// column 0 holds whether the student is shown
		if ((Boolean) table.getValueAt(row, 0) == false) {
			// student not shown in filter output
			showingResponse = false;
		}
		super.getTableCellRendererComponent(table, displayObject, isSelected, hasFocus, row, column);
		
		// Only a row filtered out by column 0 turns italic here; hiddenResponse is passed as
		// false, so no response alone does not change the font.
		this.setFont(GenericResponseCellRenderer.getFontForRenderering(isSelected, showingResponse == false, false));
		// hiddenResponse selects the no-contribution colour, but a filtered-out row's hidden
		// colour takes precedence.
		this.setForeground(GenericResponseCellRenderer.getTextColorForRenderering(isSelected, showingResponse == false, hiddenResponse));
		this.setBorder(noFocusBorder);
		

		return this;
	}

}
