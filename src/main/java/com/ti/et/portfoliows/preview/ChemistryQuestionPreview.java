package com.ti.et.portfoliows.preview;

import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ChemistryQuestionPreview extends AQuestionPreview {

    /**
     * The NAME
     */
    private static final String NAME = ChemistryQuestionPreview.class
	    .getSimpleName();

    // Pseudo-constant variables.

    private static final String CHEMISTRY_STRING = getResourcemanagement()
	    .lookupMessage(
		    "portfolio.previewPanel.questionPreview.chemistryString");

    private static final String CORRECT_RESPONSE_STRING = getResourcemanagement()
	    .lookupMessage(
		    "portfolio.previewPanel.questionPreview.correctResponseLabel");

    private static final String CORRECT_RESPONSES_STRING = getResourcemanagement()
	    .lookupMessage(
		    "portfolio.previewPanel.questionPreview.correctResponsesLabel");

    // Instance variables.
    private ArrayList<JLabel> studentAnswersLabels;
    private JLabel correctResponseTitle;
    private ArrayList<JLabel> correctResponsesLabels;
 
    @Override
    public void fillLeftArea() {

	// Do nothing.

    }

    @Override
    public void fillCenterArea() {

	clearCenterArea();
	clearLabels();

	AnswerModel[] answerModels = getAAM().getAnswerModels(
		getStudentAnswersIds());
	AnswerModel[] itemAnswers = getAAM().getAnswerModels(
		getItemModel().getItemId());
	AnswerId[] correctAnswersIds = getAAM().getCorrectAnswers(
		getItemModel().getItemId());
	AnswerModel[] correctAnswersModels = getAAM()
		.getAnswerModels(correctAnswersIds);

	// Get the answer/s given by the student.
	if (answerModels != null) {
	    String studentAnswer;

	    for (AnswerModel answers : answerModels) {
		
		studentAnswer = answers.getText();
		String correctedAnswer = clearAnswerString(studentAnswer);
		
		if(studentAnswer.startsWith(CHEMISTRY_STRING)){
		    
		    ImageIcon imageIcomFromMathRenderer = getImageIcomFromMathRenderer(correctedAnswer);
		    JLabel jLabelStudent = new JLabel(imageIcomFromMathRenderer);
		    studentAnswersLabels.add(jLabelStudent);
		}
	    
	    }
	}

	// Get the correct answers.
	if (correctAnswersModels != null) {
	    String answerText;
	    for (AnswerModel answers : correctAnswersModels) {
		answerText = clearAnswerString(answers.getText());
		
		ImageIcon imageIcomFromMathRenderer = getImageIcomFromMathRenderer(answerText);
		JLabel jLabel = new JLabel(imageIcomFromMathRenderer);
		correctResponsesLabels.add(jLabel);
	    }

	}

	/***** FILL UP THE CENTER AREA *****/

	// Add question title label
	addComponentToCenterArea(addQuestionTitleLabel());

	// Add item description
	addComponentToCenterArea(getQuestionLabel());

	// Add student answer/s label/s.
	addComponentToCenterArea(getStudentAnswerTitle());

	if (studentAnswersLabels.isEmpty()) {
	    addComponentToCenterArea(createEmptySpace());
	} else {
	    for (JLabel jLabel : studentAnswersLabels) {
		addComponentToCenterArea(jLabel);
	    }
	}

	if (correctResponsesLabels.size() > 1) {
	    correctResponseTitle = new JLabel(CORRECT_RESPONSES_STRING + ":");
	} else {
	    correctResponseTitle = new JLabel(CORRECT_RESPONSE_STRING + ":");
	}

	correctResponseTitle.setFont(correctResponseTitle.getFont().deriveFont(
		FONT_STYLE, FONT_SIZE));
	addComponentToCenterArea(correctResponseTitle);

	// Add correct answer/s label/s.
	if (correctResponsesLabels.isEmpty()) {
	    addComponentToCenterArea(createEmptySpace());
	} else {
	    for (JLabel jLabel : correctResponsesLabels) {
		addComponentToCenterArea(jLabel);
	    }
	}
    }

    /**
     * Method to fill up the right side of the question preview panel.
     */
    @Override
    public void fillRightArea() {

	// Do nothing.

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
    
    /**
     * Method to strip the chemistry prefix, the parentheses and the quotes
     * from an answer.
     * @param answer
     * @return the answer formated correctly to display
     */
    private String clearAnswerString(String answer){

	return answer.replaceAll("^(" + CHEMISTRY_STRING + ")\\((.*)\\)$", "$2").replaceAll("\\(|\\)", "").replaceAll("\"", "");
    }
    
    private void clearLabels(){
	studentAnswersLabels = new ArrayList<JLabel>();
	correctResponseTitle = null;
	correctResponsesLabels = new ArrayList<JLabel>();
    }

}
