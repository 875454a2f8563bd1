package com.ti.et.reviewws.contributionListPlugin;

import com.ti.education.nspirejdk.IMathRenderer;
import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.reviewws.ReviewWorkspaceProperties;
import com.ti.et.reviewws.model.EmptyActivityModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Default Renderer for Student Response text.
 * It contains the formatting code for Math Renderer.
 * 
 * getFontForRenderering and getTextColorForRenderering are shared
 * with the other cell renderers.
 */
public class GenericResponseCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public static IActivityModel model;

	private static final Pattern POINT_PATTERN = Pattern.compile("(\\u2212?[\\d\\.]+),\\s?(\\u2212?[\\d\\.]+)");

	// width used when rendering the math image
	private int mColumnWidth;
	
	// a set for easier contains performance
	private static Set<IContributionId> hiddenContributions = null;

	public static void setActiveModel(IActivityModel m)
	{
		if (m != null)
		{
			model = m;
			hiddenContributions = model.getHiddenContributionIds();
		}
	}

	public static String getPointRepresentationFromRaw(String contributionVal) {
		StringBuffer sb = new StringBuffer(32);
		Matcher m = POINT_PATTERN.matcher(contributionVal);
		if (m.find()) {
			sb.append("(" + m.group(1).replace('\u2212', '-') + "," + m.group(2).replace('\u2212', '-') + ")");
		} else {
			sb.append("NAN");
		}

		return sb.toString();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		String text = "";
		IContribution c = ((IContribution) value);
		if (value instanceof IContribution && !(model instanceof EmptyActivityModel)) {
			text = getTextToShow(c);
		}
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);

		setIcon(getIconImage(text, mColumnWidth, isSelected));
		this.setBorder(noFocusBorder);
		return this;
	}

	private ImageIcon getIconImage(String text, int width, boolean hidden) {
		IMathRenderer renderer = model.getMathRenderer();
		Image image = null;
		ImageIcon imageIcon = null;
		if (renderer != null && text != null && !(text.length() == 0)) {
			if (hidden == true) {
				image = renderer.renderMathString(text, true, 20, width, -1, IMathRenderer.Justification.LEFT, 0xffffff);				
			} else {
				image = renderer.renderMathString(text, true, 20, width, -1, IMathRenderer.Justification.LEFT);								
			}
			imageIcon = new ImageIcon(image);
		}
		return imageIcon;
	}


	public static Font getFontForRenderering(boolean selected, boolean hidden, boolean hiddenResponse)
	{
		Font displayFont =  ReviewWorkspaceProperties.DEFAULT_FONT;
		if(hidden){
			displayFont = displayFont.deriveFont(Font.ITALIC);
		}else if(hiddenResponse){
			displayFont = displayFont.deriveFont(Font.ITALIC);						
		}	

		return displayFont;		
	}

	public static Color getTextColorForRenderering(boolean selected, boolean hidden, boolean hiddenResponse)
	{
		Color color = ReviewWorkspaceProperties.DEFAULT_FONT_COLOR;
		if(selected){
			if (hidden) {
				color = ReviewWorkspaceProperties.STUDENT_SELECTED_HIDDEN_CONTRIBUTION_COLOR;
			} else if (hiddenResponse) {
				color = ReviewWorkspaceProperties.STUDENT_SELECTED_NO_CONTRIBUTION_COLOR;
			} else {
				color = ReviewWorkspaceProperties.STUDENT_SELECTED_CONTRIBUTION_COLOR;
			}
		} else {
			if (hidden) {
				color = ReviewWorkspaceProperties.STUDENT_HIDDEN_CONTRIBUTION_COLOR;
			} else if (hiddenResponse) {
				color = ReviewWorkspaceProperties.STUDENT_NO_CONTRIBUTION_COLOR;
			}
		}
		return color;
	}

	public Dimension getRenderedDimension(IContribution c) {
		return getRenderedDimension(c, mColumnWidth);
	}

	private Dimension getRenderedDimension(IContribution c, int maxWidth) {
		IMathRenderer renderer = model.getMathRenderer();
		Dimension size = null;
		String displayText = getTextToShow(c);
		if (displayText != null) {
			if (renderer != null && !displayText.isEmpty()) {
				size = renderer.getRenderSize(displayText, true, 20, maxWidth);
			} else {
				size = new Dimension(0, 0);
			}
		}
		return size;
	}

	private String getTextToShow(IContribution c) {
		if (c != null && !(model instanceof EmptyActivityModel))
		{
			ADocumentApplication app = ReviewWSAPI.getApplication();
			String displayText = "";
			String response = c.getValue();
			IContributionId theContributionId = c.getId();

			// if displaying student responses
			if (ReviewWSAPI.isShowingStudentResponses()) {

				// show student response data
				// skip hidden contributions since they need to be rendered differently
				if(theContributionId != null && hiddenContributions.contains(theContributionId))
				{
					// empty text, so there will be no rendered image
					displayText = "";
				}else if (response != null && !response.equals("")) {

					// if this student participant has a contribution
					// set its value here
					displayText = response.trim();

					// convert this response to nSpire rich text if necessary
					displayText = getNspireRichTextFromContribution(displayText);
				} else {
					// the student has not submitted a response

					// empty text, so there will be no rendered image
					displayText = "";
				}
			}else{
				// else we are not displaying student responses

				IParticipant participant = c.getParticipant();
				if (c.getWorkingStatus() && model.getStudentsThatRespondedSet().contains(participant)) {
					String rv = app.getResourceManager().lookupMessage("app.panel.review.studentPanel.working");
					displayText = rv;
				} else if (model.getStudentsAndTeacherThatRespondedSet().contains(participant)) {
					String rv = app.getResourceManager().lookupMessage("app.panel.review.studentPanel.responded");
					displayText = rv;
				} else {
					String rv = app.getResourceManager().lookupMessage("app.panel.review.studentPanel.noresponse");
					displayText = rv;
				}				
			}
			return displayText;

		} else {
			return "";
		}
	}

	public ImageIcon getToolTipImageIcon(IContribution c) {
		String displayText = getToolTipTextToShow(c);
		if (displayText != null && !(displayText.length() == 0)) {
			int width = 500;
			ImageIcon imageIcon = null;
			double cellWidth = getRenderedDimension(c, CHOOSE_BEST_TOOLTIP_WIDTH).getWidth();
			if (cellWidth > width)
				imageIcon = this.getIconImage(displayText,width, false);
			else
				imageIcon = this.getIconImage(displayText, CHOOSE_BEST_TOOLTIP_WIDTH, false);

			return imageIcon;
		}
		return null;
	}
	private String getToolTipTextToShow(IContribution c) {
		if (c ==null)
			return "";

		String displayText = "";

		String response = c.getValue();

		IContributionId theContributionId = c.getId();
		// if displaying student responses
		if (ReviewWSAPI.isShowingStudentResponses()){
			// show student response data
			if(theContributionId != null && hiddenContributions.contains(theContributionId))
			{
				// empty text, so there will be no rendered image
				displayText = "";
			}else if (response != null && !response.equals(""))
			{
				// if this student participant has a contribution,
				// convert it to nSpire rich text if necessary
				displayText = getNspireRichTextFromContribution(response.trim()) + " ";
			} else
			{
				// the student has not submitted a response

				// empty text, so there will be no rendered image
				displayText = "";
			}
		}

		return displayText;
	}

	private static final int CHOOSE_BEST_TOOLTIP_WIDTH = -1;
	private static final int MAX_TOOLTIP_WIDTH = 500;

	public void setDisplayFont(Font font) {
		this.setFont(font);
	}
	
	public void setMathImageWidth(int columnWidth) {
		this.mColumnWidth = columnWidth;
	}

	/**
	 * Given a raw contribution string, get the nSpire rich text version of the contribution
	 * using the active activity model.
	 * 		
	 * A rich text representation is returned. If there is an error converting a contribution, the raw contribution
	 * is returned as a string. If there is no converter registered to handle the current contribution, it will be
	 * treated as raw text and returned as is. 
	 * 
	 * @param aContribution
	 * @return the rich text, or the raw contribution
	 */
	public String getNspireRichTextFromContribution(String aContribution)
	{
		// gets a converter for an activity type
		IActivityTypeConverter converter = NspireJDK.getActivityTypeConverterForContribution(aContribution);
		if(converter == null){
			// we don't handle this converter, just return the raw contribution
			return aContribution;
		}
		try {
			return converter.contributionToNspireRichText(model, aContribution);
		} catch (IActivityTypeConverter.InvalidContributionException e) {
			// error parsing the contribution, just return the raw contribution
			return aContribution;
		}
	}	
}
