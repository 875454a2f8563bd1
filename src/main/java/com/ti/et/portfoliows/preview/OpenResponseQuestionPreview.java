package com.ti.et.portfoliows.preview;

import com.ti.et.assessment.AnswerModel;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Question preview for open response type.
 */
@SuppressWarnings("serial")
public class OpenResponseQuestionPreview extends AQuestionPreview {

	private static final String NAME = OpenResponseQuestionPreview.class.getSimpleName();
	
	private static final String CORRECT_RESPONSE_STRING = getResourcemanagement().lookupMessage(
			"portfolio.previewPanel.questionPreview.correctResponseLabel");
	private static final String SUGGESTED_RESPONSE_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.suggestedResponseLabel");

	private List<JLabel> studentAnswersLabels;     // List of student's answers.
	private List<JLabel> correctAnswersLabels;     // List of correct question answers.
	private List<JLabel> suggestedAnswersLabels;   // List of suggested answers.
	private JLabel correctResponseTitle;
	private boolean isSuggested;

	@Override
	public void fillLeftArea() {
	}

	@Override
	public void fillCenterArea() {
		clearCenterArea();
		clearLabels(); 
		
		AnswerModel[] studentAnswers = getAAM().getAnswerModels(
				getStudentAnswersIds());
		AnswerModel[] personAnswers = getAAM().getAnswerModels(
				getItemModel().getItemId());
		
		// Fill labels lists.
		// Get answer image icons for student responses.
		
		if (studentAnswers != null) {
			studentAnswersLabels = new ArrayList<JLabel>();
			for (AnswerModel studentAnswer : studentAnswers) {
				String studentAnswerText = clearOpenQuestionString( studentAnswer.getText());
				ImageIcon image = getImageIcomFromMathRenderer(studentAnswerText);
				JLabel label= new JLabel(image);
				studentAnswersLabels.add(label);
			}
		}
		// Get correct response and suggested labels.
		if (personAnswers != null) {
			correctAnswersLabels = new ArrayList<JLabel>();
			suggestedAnswersLabels = new ArrayList<JLabel>();
			for (AnswerModel patternAnswer : personAnswers) {
				if (patternAnswer.isCorrect()) {
					String studentAnswerText = clearOpenQuestionString( patternAnswer.getText());
					ImageIcon image = getImageIcomFromMathRenderer(studentAnswerText);
					JLabel label= new JLabel(image);
					correctAnswersLabels.add(label);
				} else if (patternAnswer.isSuggested()) {
					// Is there any suggested label to draw?
					isSuggested=true;
					String studentAnswerText = clearOpenQuestionString( patternAnswer.getText());
					ImageIcon image = getImageIcomFromMathRenderer(studentAnswerText);
					JLabel label= new JLabel(image);
					suggestedAnswersLabels.add(label);
				}
			}
		}
				
		// Add components to center area panel.
		// Add title to question.
		addComponentToCenterArea(addQuestionTitleLabel());
		// Add question title and explanation. 
		JLabel questionLabel = getQuestionLabel();
		addComponentToCenterArea(questionLabel);
		
		// Add student response label.
		addComponentToCenterArea(getStudentAnswerTitle());
		
		// Add student response images if any.
		if(studentAnswersLabels != null){
			for (JLabel studentAnswerLabel : studentAnswersLabels) { 
				addComponentToCenterArea(studentAnswerLabel);			
			}
		} 
		
		// Add correct response label images if any.
		if(correctAnswersLabels !=null){
			// Add correct response label .
			correctResponseTitle = addCorrectLabel();
			addComponentToCenterArea(correctResponseTitle); 
			for (JLabel correntAnswerLabel : correctAnswersLabels) { 
				addComponentToCenterArea(correntAnswerLabel); 
			}
		}
		
		// Add suggested response label images if any.
		 if(isSuggested){	
			 // Add space between correct and suggested if Correct response is empty.
			 if(correctAnswersLabels!=null && correctAnswersLabels.isEmpty()){
				addComponentToCenterArea(createSmallEmptySpace());
				}
			 // Add suggested response label.
			addComponentToCenterArea(addSuggestedLabel());
			for (JLabel suggestedAnswerLabel : suggestedAnswersLabels) { 
				addComponentToCenterArea(suggestedAnswerLabel);
			}	
		}
	}

	private String clearOpenQuestionString(String text) {
		String answerText = text.replaceAll("^(text)\\(\"(.*)\"\\)$", "$2");
		return answerText;
	}

	private void clearLabels() {
		studentAnswersLabels = null;
	    correctAnswersLabels = null;
		correctResponseTitle = null;
	}

	@Override
	public void fillRightArea() {
	}

	@Override
	public String getQuestionPreviewName() {
		return NAME;
	}

	/**
	 * Create suggested response label.
	 */
	private JLabel addSuggestedLabel() {
		JLabel suggestedResponse = new JLabel(SUGGESTED_RESPONSE_STRING+":");
		suggestedResponse.setFont(suggestedResponse.getFont().deriveFont(
				Font.PLAIN, 14f));
		return suggestedResponse;
	}

	/**
	 * Create correct response label.
	 */
	private JLabel addCorrectLabel() {
		correctResponseTitle = new JLabel(
				CORRECT_RESPONSE_STRING+":");
		correctResponseTitle.setFont(correctResponseTitle.getFont().deriveFont(
				Font.PLAIN, 14f));
		return correctResponseTitle;
	}
}
