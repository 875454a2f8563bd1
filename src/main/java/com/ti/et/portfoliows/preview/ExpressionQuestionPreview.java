/*
 * Builds the center-area preview of an expression question, following the same flow as the
 * equation preview but with expression prefixes. fillCenterArea converts each student answer and
 * correct answer to rich text, renders it, and files it by prefix or by the teacher flag. Correct
 * and equivalent responses are each placed in a horizontal white panel, with the item's tolerance
 * caption and image beside them when a tolerance is set. For number expressions, only the first
 * panel of each group is added. Steps come last, preceded by the prompt image, or by a small
 * spacer when there is no prompt.
 */
package com.ti.et.portfoliows.preview;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.datatypes.GenericActivityTypeConverter;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class ExpressionQuestionPreview extends AQuestionPreview {

	private static final String NAME = EquationQuestionPreview.class
			.getSimpleName();

	/**
	 * This prefix and the next two are localized and classify each student answer text as prompt,
	 * steps or expression; clearAnswerString also joins them into its pattern.
	 */
	private static final String PROMPTEXPRESSION_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.promptexpressionString");

	private static final String STEPS_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.stepsString");

	private static final String EXPRESSION_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.expressionString");

	private static final String CORRECT_RESPONSE_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.correctResponseLabel");

	private static final String CORRECT_RESPONSES_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.correctResponsesLabel");

	private static final String STEPS_STRING_TITLE = getResourcemanagement()
			.lookupMessage("portfolio.previewPanel.questionPreview.stepsLabel");

	/**
	 * Caption placed above the rendered tolerance in each response panel.
	 */
	private static final String TOLERANCE_STRING = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.expressionToleranceLabel");

	private static final String EQUIVALENT_STRING_TITLE = getResourcemanagement()
			.lookupMessage(
					"portfolio.previewPanel.questionPreview.equivalentResponseLabel");

	private JLabel promptEquationLabel;
	private ArrayList<JLabel> studentAnswersLabels;
	private JLabel correctResponseTitle;
	private ArrayList<JLabel> correctResponsesLabels;
	private final ArrayList<JLabel> equivalentResponsesLabels = new ArrayList<JLabel>();
	private JLabel stepsTitle;
	private ArrayList<JLabel> stepsLabels;
	/**
	 * Rendered prompt text; the steps section shows the prompt image only when this is non-empty.
	 * clearLabels does not reset it, so a value from an earlier render stays until a new prompt
	 * answer replaces it, though the prompt label itself is nulled.
	 */
	private String promptText = "";
	private JLabel equivalentResponseTitle;

	@Override
	public void fillCenterArea() {
		clearCenterArea();
		clearLabels();
		AnswerModel[] answers;
		AnswerModel[] correctAnswers= null;
		AnswerId[] correctAnswersIds;
		answers = getAAM().getAnswerModels(getStudentAnswersIds());
		getAAM().getAnswerModels(getItemModel().getItemId());

		correctAnswersIds = getAAM()
				.getCorrectAnswers(getItemModel().getItemId());
		correctAnswers = getAAM().getAnswerModels(correctAnswersIds);

		String answerString;
		// A text that starts with none of the three prefixes is converted but added to no list.
		if (answers != null) {

			for (AnswerModel answer : answers) {
				String answerText = answer.getText();

				IActivityTypeConverter ac = NspireJDK
						.getActivityTypeConverterForContribution(answerText);
				try {
					answerString = ac.contributionToNspireRichText(null,
							answerText);
					// A null converter result and an InvalidContributionException both fall back
					// to the wrapper-stripped raw text.
					if (answerString == null) {
						answerString = clearAnswerString(answerText);
					}
				} catch (IActivityTypeConverter.InvalidContributionException e) {
					answerString = clearAnswerString(answerText);
				}

				if (answerText.startsWith(PROMPTEXPRESSION_STRING)) {
					promptText = answerString;
					ImageIcon promptEquationImage = getImageIcomFromMathRenderer(answerString);

					promptEquationLabel = new JLabel(promptEquationImage);

				} else if (answerText.startsWith(STEPS_STRING)) {
					// A new list is made for each steps answer, so with several steps answers only
					// the last one's images are kept.
					stepsLabels = new ArrayList<JLabel>();
					ArrayList<ImageIcon> stepsImages = getStepsImages(answerString);
					for (ImageIcon stepImage : stepsImages) {
						JLabel imageLabel = new JLabel(stepImage);
						stepsLabels.add(imageLabel);
					}
				} else if (answerText.startsWith(EXPRESSION_STRING)) {

					ImageIcon studentAnswerImage = getImageIcomFromMathRenderer(answerString);

					JLabel studentAnswerLabel = new JLabel(studentAnswerImage);

					studentAnswersLabels.add(studentAnswerLabel);

				}

			}
		}

		if (correctAnswers != null) {

			for (AnswerModel correctAnswer : correctAnswers) {
				String answerText = correctAnswer.getText();
				IActivityTypeConverter ac = NspireJDK
						.getActivityTypeConverterForContribution(answerText);
				try {
					answerString = ac.contributionToNspireRichText(null,
							answerText);
					if (answerString == null) {
						answerString = clearAnswerString(answerText);
					}
				} catch (IActivityTypeConverter.InvalidContributionException e) {

					answerString = clearAnswerString(answerText);
				}
				// Correct answers go through the expression-specific renderer, while student
				// answers, steps and the tolerance use the general one.
				ImageIcon ansImg = getImageIcomFromMathRendererExpressionQuestion(answerString);
				JLabel correctResponseImage = new JLabel(ansImg);
				if (correctAnswer.isTeacherResponse()) {
					// teacher responses are listed as the correct responses
					correctResponsesLabels.add(correctResponseImage);
				} else {
					// all other correct answers are listed as equivalent
					equivalentResponsesLabels.add(correctResponseImage);
				}

			}
		}

		addComponentToCenterArea(addQuestionTitleLabel());

		addComponentToCenterArea(getQuestionLabel());

		addComponentToCenterArea(getStudentAnswerTitle());

		if (studentAnswersLabels.isEmpty()) {
			addComponentToCenterArea(createEmptySpace());
		} else {
			for (JLabel studentAnswerLabel : studentAnswersLabels) {
				addComponentToCenterArea(studentAnswerLabel);
			}
		}

		// Plural title only for more than one rendered student answer; zero or one gives the
		// singular form.
		if (studentAnswersLabels.size() > 1) {

			correctResponseTitle = new JLabel(CORRECT_RESPONSES_STRING + ":");

		} else {
			correctResponseTitle = new JLabel(CORRECT_RESPONSE_STRING + ":");
		}

		correctResponseTitle.setFont(correctResponseTitle.getFont()
				.deriveFont(Font.PLAIN, 14f));
		addComponentToCenterArea(correctResponseTitle);

		if (correctResponsesLabels.isEmpty()) {
			addComponentToCenterArea(createEmptySpace());
		} else {
			for (JLabel correctResponseLabel : correctResponsesLabels) {

				// Each response gets its own horizontal white panel holding the response image
				// first, then the tolerance caption column and the tolerance image column when a
				// tolerance is set.
				JPanel correctPanel = new JPanel();
				correctPanel.setBackground(Color.WHITE);
				correctPanel.setLayout(new BoxLayout(correctPanel,
						BoxLayout.X_AXIS));

				correctPanel.add(correctResponseLabel);
				// show the tolerance next to the response when one is set
				if (!isToleranceEmpty(GenericActivityTypeConverter
						.formatIntoMathBox((getItemModel().getTolerance())))) {

					// Two vertical columns, each ending in a 4-pixel-high rigid spacer: the
					// caption in the first and the rendered tolerance in the second, laid side by
					// side after the response.
					JPanel tolerancePanel0 = new JPanel();
					tolerancePanel0.setBackground(Color.WHITE);
					tolerancePanel0.setLayout(new BoxLayout(tolerancePanel0,
							BoxLayout.Y_AXIS));
					tolerancePanel0.add(new JLabel(TOLERANCE_STRING));
					tolerancePanel0.add(Box.createRigidArea(new Dimension(0, 4)));

					JPanel tolerancePanel1 = new JPanel();
					tolerancePanel1.setBackground(Color.WHITE);
					tolerancePanel1.setLayout(new BoxLayout(tolerancePanel1,
							BoxLayout.Y_AXIS));

					// The tolerance is formatted and rendered again for each panel, so every panel
					// gets its own label. A single Swing component can only have one parent, so
					// one label could not be shared between panels.
					String toleranceString = GenericActivityTypeConverter
							.formatIntoMathBox((getItemModel().getTolerance()));

					ImageIcon toleranceImg = getImageIcomFromMathRenderer(toleranceString);

					JLabel toleranceLabel = new JLabel(toleranceImg);
					tolerancePanel1.add(toleranceLabel);
					tolerancePanel1.add(Box.createRigidArea(new Dimension(0, 4)));
					
					
					
					correctPanel.add(tolerancePanel0);
					correctPanel.add(tolerancePanel1);


				}


				addComponentToCenterArea(correctPanel);

				// a numeric expression shows only its first response
				if (getItemModel().isNumberExpression()) {
					break;
				}
			} // end for
		}

		// The title and the panels below are guarded by the same emptiness test, so the title
		// appears exactly when at least one equivalent panel follows.
		if (!equivalentResponsesLabels.isEmpty()) {

			equivalentResponseTitle = new JLabel(EQUIVALENT_STRING_TITLE + ":");

			equivalentResponseTitle.setFont(equivalentResponseTitle.getFont()
					.deriveFont(Font.PLAIN, 14f));
			addComponentToCenterArea(equivalentResponseTitle);
		}


		if (!equivalentResponsesLabels.isEmpty()) {
			for (JLabel equivalentResponseLabel : equivalentResponsesLabels) {
				
				
				JPanel correctPanel = new JPanel();
				correctPanel.setBackground(Color.WHITE);
				correctPanel.setLayout(new BoxLayout(correctPanel,
						BoxLayout.X_AXIS));

				// Same panel layout and tolerance columns as for correct responses, built
				// separately for each equivalent response.
				correctPanel.add(equivalentResponseLabel);

				// show the tolerance next to the response when one is set
				if (!isToleranceEmpty(GenericActivityTypeConverter
						.formatIntoMathBox((getItemModel().getTolerance())))) 
				{
					JPanel tolerancePanel0 = new JPanel();
					tolerancePanel0.setBackground(Color.WHITE);
					tolerancePanel0.setLayout(new BoxLayout(tolerancePanel0,
							BoxLayout.Y_AXIS));
					tolerancePanel0.add(new JLabel(TOLERANCE_STRING));
					tolerancePanel0.add(Box.createRigidArea(new Dimension(0,
							4)));

					JPanel tolerancePanel1 = new JPanel();
					tolerancePanel1.setBackground(Color.WHITE);
					tolerancePanel1.setLayout(new BoxLayout(tolerancePanel1,
							BoxLayout.Y_AXIS));

					String toleranceString = GenericActivityTypeConverter
							.formatIntoMathBox((getItemModel().getTolerance()));

					ImageIcon toleranceImg = getImageIcomFromMathRenderer(toleranceString);

					JLabel toleranceLabel = new JLabel(toleranceImg);
					tolerancePanel1.add(toleranceLabel);
					tolerancePanel1.add(Box
							.createRigidArea(new Dimension(0, 4)));
					correctPanel.add(tolerancePanel0);
					correctPanel.add(tolerancePanel1);

				}

				addComponentToCenterArea(correctPanel);
				// The same cut-off as for correct responses: a number expression shows only its
				// first equivalent response, while the title above is still added.
				if (getItemModel().isNumberExpression()) {
					break;
				}
			}
		}

		if (stepsLabels != null) {

			stepsTitle = new JLabel(STEPS_STRING_TITLE + ":");
			stepsTitle.setFont(stepsTitle.getFont().deriveFont(Font.PLAIN,
					14f));
			addComponentToCenterArea(stepsTitle);
			// A small spacer takes the prompt's place when no prompt label exists or the prompt
			// text is empty.
			if ((promptEquationLabel != null) && !promptText.equals("")) {
				addComponentToCenterArea(promptEquationLabel);
			} else {
				addComponentToCenterArea(createSmallEmptySpace());
			}
			for (JLabel stepLabel : stepsLabels) {
				addComponentToCenterArea(stepLabel);
			}
		}
	}

	// strips the "prefix(...)" wrapper from a raw answer
	private String clearAnswerString(String answerText)
	{
		// Keeps group 2, the text inside the outer parentheses, only when the whole string is one
		// of the three prefixes followed by "(...)". Underscores are kept here, so P(x_1+2), with
		// P a prefix, gives x_1+2.
		return answerText.replaceAll("^(" + PROMPTEXPRESSION_STRING + "|"
				+ STEPS_STRING + "|" + EXPRESSION_STRING + ")\\((.*)\\)$",
				"$2");
	}

	/**
	 * Checks the formatted tolerance, not the raw value: it counts as empty whenever
	 * formatIntoMathBox's output contains an empty brace pair anywhere.
	 */
	private boolean isToleranceEmpty(String str) {
		return str.contains("{}");
	}

	/**
	 * Resets per-render label state. The student and correct lists get fresh instances, the
	 * equivalent list is emptied in place, and steps returns to null; promptText is left as it
	 * was.
	 */
	private void clearLabels() {
		promptEquationLabel = null;
		studentAnswersLabels = new ArrayList<JLabel>();
		correctResponseTitle = null;
		correctResponsesLabels = new ArrayList<JLabel>();
		equivalentResponsesLabels.clear();
		stepsTitle = null;
		stepsLabels = null;
	}

	/**
	 * Drops one pair of outer braces, splits on commas, and renders each part after
	 * formatIntoMathBox. For example "{a,b}" gives two images, for "a" and "b".
	 */
	private ArrayList<ImageIcon> getStepsImages(String answerString) {
		if ((answerString.startsWith("{"))
				&& (answerString.endsWith("}")))
			answerString = answerString.substring(1,
					answerString.length() - 1);

		String[] stepsExpressions = answerString.split(",");
		ArrayList<ImageIcon> renderedImages = new ArrayList<ImageIcon>();

		// Splitting an empty string yields one empty element, so "{}" or "" produces no images
		// rather than one blank render.
		if ((stepsExpressions.length != 1)
				|| !(stepsExpressions[0].equals(""))) {
			for (String s : stepsExpressions) {

				ImageIcon studentAnswerImage = getImageIcomFromMathRenderer(GenericActivityTypeConverter
						.formatIntoMathBox(s));

				renderedImages.add(studentAnswerImage);
			}
		}
		return renderedImages;
	}

	@Override
	public void fillLeftArea() {
	}

	@Override
	public void fillRightArea() {
	}

	@Override
	public String getQuestionPreviewName() {
		return NAME;
	}

}
