/*
 * Builds the center area of a question preview from the student's chosen answers and the item's
 * correct answers. It fetches both through getAAM(), turns each answer's text into an image label
 * with any leading POINT_STRING stripped, and stacks the labels under titles. Correct answers
 * split on isTeacherResponse into a correct-response group and an equivalent-response group, and
 * each group appears only when it has labels. Each fillCenterArea call rebuilds every label list,
 * so labels never pile up across calls.
 */
package com.ti.et.portfoliows.preview;

import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class CoordinateQuestionPreview extends AQuestionPreview {

    /**
     * The NAME
     */
    private static final String NAME = CoordinateQuestionPreview.class
	    .getSimpleName();

    // Pseudo-constant variables.

    private static final String CORRECT_RESPONSE_STRING = getResourcemanagement()
	    .lookupMessage(
		    "portfolio.previewPanel.questionPreview.correctResponseLabel");

    /**
     * Plural title, chosen only when more than one teacher response exists.
     */
    private static final String CORRECT_RESPONSES_STRING = getResourcemanagement()
	    .lookupMessage(
		    "portfolio.previewPanel.questionPreview.correctResponsesLabel");

    /**
     * Used as a regex fragment in clearText, so any regex metacharacters in this message take
     * effect there.
     */
    private static final String POINT_STRING = getResourcemanagement()
	    .lookupMessage(
		    "portfolio.previewPanel.questionPreview.pointString");

    private static final String EQUIVALENT_STRING_TITLE = getResourcemanagement()
	    .lookupMessage(
		    "portfolio.previewPanel.questionPreview.equivalentResponseLabel");

    // Instance variables.

    private ArrayList<JLabel> studentAnswersLabels;
    private JLabel correctAnswerTitle;
    private ArrayList<JLabel> correctAnswersLabels;
    /**
     * Kept final and emptied in clearLabels, while the other two lists are replaced by new ones.
     */
    private final ArrayList<JLabel> equivalentResponsesLabels = new ArrayList<JLabel>();
    private JLabel equivalentResponseTitle;

    /**
     * Method to fill up the left side of the question preview panel.
     */
    @Override
    public void fillLeftArea() {

	// Do nothing.
    }

    @Override
    public void fillCenterArea() {

	// Both clears must come first: clearLabels creates the student and correct lists, which are
	// null before the first call and would make the add calls below fail.
	clearCenterArea();
	clearLabels();

	AnswerModel[] answerModels = getAAM().getAnswerModels(
		getStudentAnswersIds());
	AnswerId[] correctAnswersIds = getAAM().getCorrectAnswers(
		getItemModel().getItemId());
	AnswerModel[] correctAnswersModels = getAAM()
		.getAnswerModels(correctAnswersIds);

	// A null array is skipped, which leaves its list empty.
	if (answerModels != null) {
	    for (AnswerModel answers : answerModels) {

		ImageIcon imageIcomFromMathRenderer = getImageIcomFromMathRenderer(clearText(answers
			.getText()));
		JLabel jLabel = new JLabel(imageIcomFromMathRenderer);
		studentAnswersLabels.add(jLabel);
	    }
	}

	if (correctAnswersModels != null) {
	    for (AnswerModel answers : correctAnswersModels) {

		ImageIcon imageIcomFromMathRenderer = getImageIcomFromMathRenderer(clearText(answers
			.getText()));
		JLabel jLabel = new JLabel(imageIcomFromMathRenderer);
		// Teacher responses go under the correct-response title, and all other correct answers
		// under the equivalent-response title.
		if (answers.isTeacherResponse()) {
		    correctAnswersLabels.add(jLabel);
		} else {
		    equivalentResponsesLabels.add(jLabel);
		}
	    }
	}

	/***** FILL UP THE CENTER AREA *****/

	// Add question title label
	addComponentToCenterArea(addQuestionTitleLabel());

	// Add item description
	addComponentToCenterArea(getQuestionLabel());

	// Add student answer/s label/s.
	addComponentToCenterArea(getStudentAnswerTitle());

	// A blank spacer keeps the student section visible when the student gave no answer.
	if (studentAnswersLabels.isEmpty()) {
	    addComponentToCenterArea(createEmptySpace());
	} else {
	    for (JLabel jLabel : studentAnswersLabels) {
		addComponentToCenterArea(jLabel);
	    }
	}

	if (!correctAnswersLabels.isEmpty()) {

	    String correctResponseTitleString = CORRECT_RESPONSE_STRING;

	    // One teacher response gives the singular title and two or more give the plural one, each
	    // followed by a colon.
	    if (correctAnswersLabels.size() > 1) {
		correctResponseTitleString = CORRECT_RESPONSES_STRING;
	    }

	    correctAnswerTitle = new JLabel(correctResponseTitleString + ":");

	    correctAnswerTitle.setFont(correctAnswerTitle.getFont().deriveFont(
		    FONT_STYLE, FONT_SIZE));
	    addComponentToCenterArea(correctAnswerTitle);

	    for (JLabel jLabel : correctAnswersLabels) {
		addComponentToCenterArea(jLabel);
	    }
	}

	if (!equivalentResponsesLabels.isEmpty()) {

	    equivalentResponseTitle = new JLabel(EQUIVALENT_STRING_TITLE + ":");

	    equivalentResponseTitle.setFont(equivalentResponseTitle.getFont()
		    .deriveFont(FONT_STYLE, FONT_SIZE));
	    addComponentToCenterArea(equivalentResponseTitle);

	    for (JLabel jLabel : equivalentResponsesLabels) {
		addComponentToCenterArea(jLabel);
	    }
	}
    }

    /**
     * Method to fill up the right side of the question preview panel.
     */
    @Override
    public void fillRightArea() {

	// DO Nothing.

    }

    /**
     * Method to get the name for the question preview.
     * 
     * @return the name of the question preview.
     */
    @Override
    public String getQuestionPreviewName() {

	return NAME;
    }
    
    private String clearText(String text){

	// If the text starts with POINT_STRING, only the rest is kept: POINT_STRING followed by
	// "(2,3)" becomes "(2,3)". Since "." skips line breaks, text with a newline is returned
	// unchanged.
	return text.replaceAll("^(" + POINT_STRING + ")(.*)$", "$2");	
    }
    
    private void clearLabels(){
	studentAnswersLabels = new ArrayList<JLabel>();
	correctAnswersLabels = new ArrayList<JLabel>();
	// Not reassigned because the field is final.
	equivalentResponsesLabels.clear();
    }
}
