/*
 * Builds the preview of a multiple-choice question in the center area only; the left and right
 * fill methods do nothing. Each choice text is rendered once to an icon by the inherited math
 * renderer. That icon feeds a label in the choices list, another in the student list when the
 * student picked that choice, and another in the correct list when the choice is flagged correct.
 * Sections are added in a fixed order: question title, question text, student response, correct
 * response, then all choices.
 */
package com.ti.et.portfoliows.preview;

import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.ItemModel;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Question preview for multiple choice type.
 */
@SuppressWarnings("serial")
public class MCQuestionPreview extends AQuestionPreview {

	private static final String NAME = MCQuestionPreview.class.getSimpleName();
	private static final String CORRECT_RESPONSE_STRING = getResourcemanagement()
			.lookupMessage("portfolio.previewPanel.questionPreview.correctResponseLabel");
	private static final String CORRECT_RESPONSES_STRING = getResourcemanagement()
			.lookupMessage("portfolio.previewPanel.questionPreview.correctResponsesLabel");
	private static final String CHOICES_STRING = getResourcemanagement()
			.lookupMessage("portfolio.previewPanel.questionPreview.choicesLabel");

	@Override
	public void fillLeftArea() {
	}

	@Override
	public void fillCenterArea() {
		clearCenterArea();

		// Separate lists hold separate JLabel instances, because a Swing component can sit in only
		// one container at a time.
		ArrayList<JLabel> choicesLabels = new ArrayList<JLabel>();
		ArrayList<JLabel> studentAnswerLabels = new ArrayList<JLabel>();
		ArrayList<JLabel> correctAnswerLabels =  new ArrayList<JLabel>();


		// Add to center area.
		// Add title to question.
		addComponentToCenterArea(addQuestionTitleLabel());
		// Add question title and explanation.
		JLabel questionLabel = getQuestionLabel();
		addComponentToCenterArea(questionLabel);

		AnswerModel[] choices = getAnswerModels();
		List<AnswerId> studentAnswerIds = new ArrayList<AnswerId>();
		AnswerId[] studentAnswerIdArray = getStudentAnswersIds();
		
		if (studentAnswerIdArray != null) {
			// Null student ids leave the list empty, so no choice matches and the student section
			// shows a spacer.
			studentAnswerIds.addAll(Arrays.asList(studentAnswerIdArray));
		}
		// For example, with choices A, B and C, a student pick of B, and B and C flagged correct,
		// this builds 3 choice labels, 1 student label and 2 correct labels.
		for (int i = 0; i < choices.length; i++) {
			ImageIcon choiceImage = getImageIcomFromMathRenderer(choices[i].getText());

			// Add to choice label.
			choicesLabels.add( new JLabel(choiceImage));

			// Contains student answers?
			if (studentAnswerIds.contains(choices[i].getAnswerId())) {
				studentAnswerLabels.add( new JLabel(choiceImage));
			}
			// Contains correct answers?
			if (choices[i].isCorrect()) {
				correctAnswerLabels.add( new JLabel(choiceImage));
			}
		}
			
		// Add student response label.
		addComponentToCenterArea(getStudentAnswerTitle());

		// Contains student answers?.
		if(studentAnswerLabels.isEmpty()){
			addComponentToCenterArea(createEmptySpace());
		}else{	
		for (JLabel studentAnswerLabel : studentAnswerLabels) {
				addComponentToCenterArea(studentAnswerLabel);
			}
		}

		// Multi choice question or single.
		String correctResponseLabelText = CORRECT_RESPONSE_STRING;
		// The plural heading is chosen by item type, not by count, so a MULTIPLE_CHOICE_MULTI item
		// gets it even with one correct choice.
		if (getItemModel().getItemType().equals(ItemModel.ItemType.MULTIPLE_CHOICE_MULTI)) {
			correctResponseLabelText = CORRECT_RESPONSES_STRING;
		}
		JLabel correctResponseLabel = new JLabel(
				correctResponseLabelText+":");
		correctResponseLabel.setFont(correctResponseLabel.getFont().deriveFont(
				Font.PLAIN, 14f));
		addComponentToCenterArea(correctResponseLabel);
		// Contains correct response?
		if(correctAnswerLabels.isEmpty()){
			addComponentToCenterArea(createEmptySpace());
		}else{
			for (JLabel correctAnswerLabel : correctAnswerLabels) {
				addComponentToCenterArea(correctAnswerLabel);
			}
		}
		
		// All choices are listed last, in the order getAnswerModels returned them.
		JLabel choiceLabel = new JLabel(CHOICES_STRING + ":");
		choiceLabel.setFont(choiceLabel.getFont().deriveFont(Font.PLAIN, 14f));
		addComponentToCenterArea(choiceLabel);
		
		for (JLabel choiceLabel2: choicesLabels) {
			addComponentToCenterArea(choiceLabel2);
		}
	}

	@Override
	public void fillRightArea() {
	}

	@Override
	public String getQuestionPreviewName() {
		return NAME;
	}

}
