package com.ti.et.portfoliows.preview;

import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public abstract class AQuestionPreview implements IQuestionPreview {

    /**
     * The LOG
     */
    private static final Logger LOG = Logger.getLogger(AQuestionPreview.class
	    .getName());

    // Pseudo-constant variables
    private static final PortfolioApplication myApp = (PortfolioApplication) Application
	    .getINSTANCE().getAppDelegateManager()
	    .getDelegate("portfolio");
    private static final IResourceManagement resourceManagement = myApp
	    .getResourceManager();
    private static final ImageIcon GREEN_CHECKMARK = resourceManagement
	    .createImageIcon(resourceManagement
		    .lookupMessage("portfolio.previewPanel.questionPreview.correct.icon"));
    private static final ImageIcon RED_X = resourceManagement
	    .createImageIcon(resourceManagement
		    .lookupMessage("portfolio.previewPanel.questionPreview.incorrect.icon"));
    private static final String ANSWERED_STRING = getResourcemanagement()
	    .lookupMessage(
		    "portfolio.previewPanel.questionPreview.answeredLabel");
    private static final String QUESTION_TITLE_LABEL = getResourcemanagement()
	    .lookupMessage(
		    "portfolio.previewPanel.questionPreview.questionTitleLabel");

    private static final int IMAGE_FONT_SIZE = 12;
    private static final int LEFT_AREA_WIDTH = 40;
    private static final int CENTER_AREA_WIDTH = 350;
    private static final int RIGHT_AREA_WIDTH = 300;
    private static final int TOP_OFFSET = 10;
    private static final int HORIZONTAL_SPACE = 10;
    private static final int EMPTY_SPACE_WIDTH = 1;
    private static final int EMPTY_SPACE_HEIGHT = 30;

    private static final double EMPTY_SMALL_SPACE_WIDTH = 0.5;
    private static final double EMPTY_SMALL_SPACE_HEIGHT = 10;

    protected static final int FONT_SIZE = 14;
    protected static final int FONT_STYLE = Font.PLAIN;

    private JLabel questionLabelTitle;

    // Instance variables
    private JPanel myView;

    private JPanel leftArea;
    private JPanel centerArea;
    private JPanel rightArea;

    private JLabel correctIncorrectLabel;
    private JLabel studentAnswerTitle;
    private AssessmentAnalysisModel aam;
    private int tableColumnIndex;
    private int userID;

    private PortfolioPreviewPanel portfolioPreviewPanel;

    @Override
    public void init(AssessmentAnalysisModel aam,
	    final int tableColumnIndex, final int userID,
	    final PortfolioPreviewPanel portfolioPreviewPanel) {

	this.aam = aam;
	this.tableColumnIndex = tableColumnIndex;
	this.userID = userID;
	this.portfolioPreviewPanel = portfolioPreviewPanel;
    }

    protected ImageIcon getImageIcomFromMathRenderer(String string) {

	ImageIcon image = null;

	if (portfolioPreviewPanel != null
		&& portfolioPreviewPanel.getMathRenderer() != null) {

	    final Dimension renderSize = portfolioPreviewPanel.getMathRenderer()
		    .getRenderSize(string, true, IMAGE_FONT_SIZE, CENTER_AREA_WIDTH);
	    Image imageJava = portfolioPreviewPanel.getMathRenderer().renderMathString(string, true,
		    IMAGE_FONT_SIZE, renderSize.width, renderSize.height);

	    image = new ImageIcon(imageJava);
	}

	return image;
    }
    
    protected ImageIcon getImageIcomFromMathRendererExpressionQuestion(String string) {

   	ImageIcon image = null;

   	if (portfolioPreviewPanel != null
   		&& portfolioPreviewPanel.getMathRenderer() != null) {

   	    final Dimension renderSize = portfolioPreviewPanel.getMathRenderer()
   		    .getRenderSize(string+ ";", true, IMAGE_FONT_SIZE);
   	    Image imageJava = portfolioPreviewPanel.getMathRenderer().renderMathString(string+ ";", true,
   		    IMAGE_FONT_SIZE, renderSize.width, renderSize.height);

   	    image = new ImageIcon(imageJava);
   	}

   	return image;
       }

    /**
     * Helper method to get the response of the current student to the current
     * item.
     * 
     * @return the response model, or null if the student has no results.
     */
    private StudentItemResponseModel getStudentItemResponseModel() {

	StudentItemResponseModel studentItemResponseModel = null;

	final StudentResultsModel studentResultsModel = getAAM()
		.getStudentResultsModel(userID);

	if (studentResultsModel != null) {
	    studentItemResponseModel = studentResultsModel
		    .getStudentItemResponse(getItemModel().getItemId());
	}

	return studentItemResponseModel;
    }

    private double getStudentScore() {

	double score = 0;
	StudentItemResponseModel studentItemResponseModel = getStudentItemResponseModel();

	if (studentItemResponseModel != null) {

	    score = studentItemResponseModel.getScore(getAAM());
	}

	return score;
    }

    private ImageIcon getCorrectIncorrectMark() {

	ImageIcon correctIncorrect;

	double studentScore = getStudentScore();
	double maximumItemScore = getItemModel().getMaximumItemScore();

	if (maximumItemScore == 0) {
	    correctIncorrect = new ImageIcon();
	} else if (studentScore >= maximumItemScore) {
	    correctIncorrect = GREEN_CHECKMARK;
	} else {
	    correctIncorrect = RED_X;
	}

	return correctIncorrect;
    }

    protected void updateCorrectIncorrectMark() {

	ImageIcon correctIncorrectMark = getCorrectIncorrectMark();

	if (correctIncorrectLabel != null) {
	    correctIncorrectLabel.setIcon(correctIncorrectMark);
	}
    }

    private void createLeftArea() {

	leftArea = new JPanel();
	leftArea.setBackground(Color.WHITE);

	leftArea.setLayout(new BoxLayout(leftArea, BoxLayout.Y_AXIS));

	clearLeftArea();
    }

    private void createCenterArea() {

	centerArea = new JPanel();
	centerArea.setBackground(Color.WHITE);

	centerArea.setLayout(new BoxLayout(centerArea, BoxLayout.Y_AXIS));

	studentAnswerTitle = new JLabel();
	questionLabelTitle = new JLabel();

	clearCenterArea();
    }

    private void createRightArea() {

	rightArea = new JPanel();
	rightArea.setBackground(Color.WHITE);

	rightArea.setLayout(new BoxLayout(rightArea, BoxLayout.Y_AXIS));

	clearRightArea();
    }

    /**
     * Method to clear the left area of its content.
     */
    protected void clearLeftArea() {

	leftArea.removeAll();

	addComponentToLeftArea((JComponent) Box.createRigidArea(new Dimension(
		LEFT_AREA_WIDTH, TOP_OFFSET)));

	ImageIcon correctIncorrectMark = getCorrectIncorrectMark();

	correctIncorrectLabel = new JLabel();
	correctIncorrectLabel.setIcon(correctIncorrectMark);

	addComponentToLeftArea(correctIncorrectLabel);

    }

    /**
     * Method to clear the center area of its content.
     */
    protected void clearCenterArea() {

	centerArea.removeAll();
	addComponentToCenterArea((JComponent) Box.createRigidArea(new Dimension(
		CENTER_AREA_WIDTH, TOP_OFFSET)));

    }

    /**
     * Method to clear the right area of its content.
     */
    protected void clearRightArea() {

	rightArea.removeAll();
	addComponentToRightArea((JComponent) Box.createRigidArea(new Dimension(
		RIGHT_AREA_WIDTH, TOP_OFFSET)));
    }

    /**
     * Method used to add a component to the left side of the preview panel.
     * 
     * @param component
     *            the component to be added.
     */
    protected void addComponentToLeftArea(JComponent component) {

	if (component == null || getLeftArea() == null)
	    return;

	component.setAlignmentX(JSplitPane.RIGHT_ALIGNMENT);

	getLeftArea().add(component);
    }

    /**
     * Method used to add a component to the center side of the preview panel.
     * 
     * @param component
     *            the component to be added.
     */
    protected void addComponentToCenterArea(JComponent component) {

	if (component == null || getCenterArea() == null)
	    return;

	component.setAlignmentX(JSplitPane.LEFT_ALIGNMENT);

	getCenterArea().add(component);
    }

    /**
     * Method used to add a component to the right side of the preview panel.
     * 
     * @param component
     *            the component to be added.
     */
    protected void addComponentToRightArea(JComponent component) {

	if (component == null || getRightArea() == null)
	    return;

	component.setAlignmentX(JSplitPane.LEFT_ALIGNMENT);

	getRightArea().add(component);
    }

    // GENERIC METHODS.

    /**
     * Method to create the panel that will contain all the question
     * information.
     */
    @Override
    public void initView() {

	myView = new JPanel();
	myView.setBackground(Color.WHITE);

	myView.setLayout(new BoxLayout(myView, BoxLayout.X_AXIS));

	createLeftArea();
	fillLeftArea();

	createCenterArea();
	fillCenterArea();

	createRightArea();
	fillRightArea();

	leftArea.setAlignmentY(Component.TOP_ALIGNMENT);
	myView.add(leftArea);

	myView.add(Box.createRigidArea(new Dimension(HORIZONTAL_SPACE,
		TOP_OFFSET)));

	centerArea.setAlignmentY(Component.TOP_ALIGNMENT);
	myView.add(centerArea);

	myView.add(Box.createRigidArea(new Dimension(HORIZONTAL_SPACE,
		TOP_OFFSET)));

	rightArea.setAlignmentY(Component.TOP_ALIGNMENT);
	myView.add(rightArea);

	LOG.fine(getQuestionPreviewName() + ": view created");

    }

    @Override
    public JPanel getView() {

	if (myView == null) {
	    initView();
	}

	return myView;
    }

    /**
     * Method to get the left area of the question preview panel.
     * 
     * @return the left panel. Could be null if the panel not yet created.
     */
    protected JPanel getLeftArea() {

	return leftArea;
    }

    /**
     * Method to get the center area of the question preview panel.
     * 
     * @return the center panel. Could be null if the panel not yet created.
     */
    protected JPanel getCenterArea() {

	return centerArea;
    }

    /**
     * Method to get the right area of the question preview panel.
     * 
     * @return the right panel. Could be null if the panel not yet created.
     */
    protected JPanel getRightArea() {

	return rightArea;
    }

    public static int getLeftAreaWidth() {

	return LEFT_AREA_WIDTH;
    }

    public static int getCenterAreaWidth() {

	return CENTER_AREA_WIDTH;
    }

    public static int getRightAreaWidth() {

	return RIGHT_AREA_WIDTH;
    }

    /**
     * Method to get the AssessmentAnalysisModel.
     * 
     * @return the AssessmentAnalysisModel. Could be null if the class has not
     *         yet being init.
     */
    protected AssessmentAnalysisModel getAAM() {

	return aam;
    }

    public int getTableColumnIndex() {

	return tableColumnIndex;
    }

    protected int getUserID() {

	return userID;
    }

    protected PortfolioPreviewPanel getPortfolioPreviewPanel() {

	return portfolioPreviewPanel;
    }

    protected static IResourceManagement getResourcemanagement() {

	return resourceManagement;
    }

    // Helper methods.

    /**
     * Helper method to get the ItemModel associated to the current view.
     * 
     * @return the ItemModel. Never null under standard conditions.
     */
    protected ItemModel getItemModel() {

	final ItemId[] itemIds = getAAM().getItemIds();
	final ItemModel itemModel = getAAM().getItemModel(
		itemIds[getTableColumnIndex()]);

	return itemModel;
    }

    /**
     * Helper method to get the student answer to the current question being
     * portrayed.
     * 
     * @return the ids of the student answers; empty if there is no response.
     */
    protected AnswerId[] getStudentAnswersIds() {

	AnswerId[] studentAnswersIds;

	StudentItemResponseModel studentItemResponseModel = getStudentItemResponseModel();

	if (studentItemResponseModel == null) {
	    studentAnswersIds = new AnswerId[0];
	} else {
	    studentAnswersIds = studentItemResponseModel.getAnswerIds();
	}

	return studentAnswersIds;
    }

    /**
     * Helper method to get the answers associated to the current item.
     * 
     * @return the array of answers for the item being displayed.
     */
    protected AnswerModel[] getAnswerModels() {

	final AnswerModel[] answerModels = getAAM().getAnswerModels(
		getItemModel().getItemId());

	return answerModels;
    }

    /**
     * Helper method to get the item information for the current column.
     * 
     * @return a label showing the rendered item text.
     */
    protected JLabel getQuestionLabel() {

	final ImageIcon imageIcomFromMathRenderer = getImageIcomFromMathRenderer(getItemModel().getItemText());
	JLabel jLabel = new JLabel(imageIcomFromMathRenderer);

	return jLabel;
    }

    /**
     * Helper method to create an empty space.
     * 
     * @return the 'empty space'.
     */
    protected JComponent createEmptySpace() {

	return (JComponent) Box.createRigidArea(new Dimension(
		EMPTY_SPACE_WIDTH, EMPTY_SPACE_HEIGHT));
    }
    
    protected JComponent createSmallEmptySpace() {

	Dimension dimension = new Dimension();
	dimension.setSize(EMPTY_SMALL_SPACE_WIDTH, EMPTY_SMALL_SPACE_HEIGHT);
	return (JComponent) Box.createRigidArea(dimension);
    }

    /**
     * Method to create the text defining the student answer.
     * 
     * @return the text for the student answer.
     */
    private String createStudentAnsweredTitle() {

	return getAAM().getParticipantById(getUserID()).getDisplayableName()
		+ " " + ANSWERED_STRING + ":";

    }

    /**
     * Method to create a label with the student answer.
     * 
     * @return the label with the title of the student answer.
     */
    protected JLabel getStudentAnswerTitle() {

	studentAnswerTitle.setFont(studentAnswerTitle.getFont().deriveFont(
		FONT_STYLE, FONT_SIZE));
	studentAnswerTitle.setText(createStudentAnsweredTitle());

	return studentAnswerTitle;
    }

    /**
     * Method called when the name format has changed.
     */
    @Override
    public void handleNameFormatChange() {

	studentAnswerTitle.setText(createStudentAnsweredTitle());

    }

    // Add question title label
    protected JLabel addQuestionTitleLabel() {

	questionLabelTitle.setFont(questionLabelTitle.getFont().deriveFont(
		FONT_STYLE, FONT_SIZE));
	questionLabelTitle.setText(getAAM().getQuestionNum(
		getItemModel().getItemId())
		+ " " + QUESTION_TITLE_LABEL + ":");

	return questionLabelTitle;
    }

    /**
     * Method called when the analysis model has changed.
     */
    @Override
    public void handleAnalysisModelChange() {

	updateCorrectIncorrectMark();
	fillCenterArea();

    }
}
