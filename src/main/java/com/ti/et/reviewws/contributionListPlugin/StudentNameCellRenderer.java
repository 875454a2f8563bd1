/*
 * Renders participant name cells in a Swing table, styling each name by whether its row is ticked
 * in column 0 and whether the participant has responded. All instances share one static model, set
 * through setActiveModel before painting, and font and colour come from
 * GenericResponseCellRenderer's static helpers.
 */
package com.ti.et.reviewws.contributionListPlugin;

import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.et.reviewws.model.EmptyActivityModel;

import java.awt.Component;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StudentNameCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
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
		// Text starts with one space, so a null value renders as " " and a name "Ann" as " Ann".
		String text = " ";
		
		IParticipant p = null;
		boolean showingResponse = true;
		boolean hiddenResponse = false;

		if (value != null) {
			p = ((IParticipant) value);
			text += p.getDisplayableName();
		}
		
		// Without a real model both flags keep their defaults, so names render in normal style.
		if (model != null && !(model instanceof EmptyActivityModel)) {
			Set<IParticipant> studentsWhoPosted = model.getStudentsAndTeacherThatRespondedSet();

			// if the table has the box checked for whether to show the student (column 0)
			if ((Boolean) table.getValueAt(row, 0) == true) {
				if(studentsWhoPosted.contains(p) == false){
					// This student hasn't posted any response for current activity
					// Default color for No Contribution				
					hiddenResponse = true;
				}	
			} else {
				// student not shown in filter output
				showingResponse = false;
			}
		}

		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);

		this.setFont(GenericResponseCellRenderer.getFontForRenderering(isSelected, showingResponse == false, hiddenResponse));
		this.setForeground(GenericResponseCellRenderer.getTextColorForRenderering(isSelected, showingResponse == false, hiddenResponse));
		// The no-focus border is always set, so a focused cell draws no focus outline.
		this.setBorder(noFocusBorder);
		return this;
	}

}
