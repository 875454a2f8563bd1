/*
 * Shows a preview of one student's response to one question of the in-focus class record event
 * inside a scroll pane, or a text message when no preview can be built. Selection events from the
 * single-assignment table arrive through portfolioSelectionChanged. performCellSelectionChange
 * then checks the selected row's user, whether that user has a response in the analysis model, and
 * the selected column. If all three pass, it asks QuestionPreviewFactory for a preview and puts
 * the preview's view in the viewport. The primary document is copied and opened without a view
 * only when the first preview is built, and the math renderer made from it is exposed through
 * getMathRenderer. shutDown undoes the constructor's listener registration and closes that
 * document.
 */
package com.ti.et.portfoliows.preview;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.JideScrollPane;
import com.ti.education.nspirejdk.IMathRenderer;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.gui.PortfolioSelectionChangedListener;
import com.ti.et.portfoliows.gui.PortfolioSelectionEvent;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentSelectionEvent;
import com.ti.et.portfoliows.preview.listeners.PortfolioPreviewPanelAnalysisModelListener;
import com.ti.et.portfoliows.preview.listeners.PortfolioPreviewPanelFocusListener;
import com.ti.et.portfoliows.preview.listeners.PortfolioPreviewPanelMouseListener;
import com.ti.et.portfoliows.preview.listeners.PortfolioPreviewPanelNameFormatListener;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;
import com.ti.et.portfoliows.view.PortfolioPerspective;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.MathRenderer;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class PortfolioPreviewPanel extends JideScrollPane implements PortfolioSelectionChangedListener{
	
    private static final long serialVersionUID = -6288297216994536661L;
    private static final Logger LOG = Logger.getLogger(PortfolioPreviewPanel.class.getName());
	/**
	 * The lowered bevel marks an unfocused panel; HIGHLIGHT_BORDER below is a 2-pixel line in the
	 * look-and-feel's textHighlight color and marks the focused one.
	 */
	private static final Border EMPTY_BORDER = BorderFactory.createLoweredBevelBorder();
	private static final Border HIGHLIGHT_BORDER = BorderFactory.createLineBorder(UIManager.getColor("textHighlight"), 2);
	
	private final PortfolioApplication myApp;
    private final ClassRecordEvent cre;
    private final AssessmentAnalysisModel aam;
    private final PortfolioSingleAssignmentTable portfolioSingleAssigmnetTable;
    /**
     * clear() sets this to null, so it holds the table only between construction and shutDown.
     */
    private SortableTable centerTable;
	
    private IQuestionPreview currentQuestionPreview;

	private PortfolioPreviewPanelAnalysisModelListener analysisModelListener;
	private final INameFormatListener nameFormatListener;
	
	/**
	 * mathRenderer and masterDocController are set together by initMathRenderer and reset together
	 * by closePorfolioPreviewPanelFile; a null mathRenderer means the document is opened on the
	 * next preview.
	 */
	private IMathRenderer mathRenderer;
	private DocController masterDocController;
	/**
	 * Holds the id of the opened document's execution context, the same id the math renderer was
	 * built with.
	 */
	private long executionContext;
	public long getExecutionContext() {
		return executionContext;
	}

	public void setExecutionContext(long executionContext) {
		this.executionContext = executionContext;
	}

	private final IResourceManagement mResourceManagement;

	private static final String MESSAGE_STUDENT_RESPONSE = 
		"portfolio.previewPanel.showMessage.selectStudentResponse"; //$NON-NLS-1$
	
	// portfolioPreviewPanelFocusListener listens to the focus changes of the preview Panel.
	private PortfolioPreviewPanelFocusListener portfolioPreviewPanelFocusListener;

    // portfolioPreviewPanelMouseListener listens to mouse clicks on the preview Panel.
	private PortfolioPreviewPanelMouseListener portfolioPreviewPanelMouseListener;
    
    /**
     * Stored only after the event has been handled, so while performCellSelectionChange runs,
     * getLastEvent still returns the previous event.
     */
    private PortfolioSelectionEvent lastEvent;
    
    private static final int SCROLL_VAR_UNIT_INCREMENT = 10;
    
    /**
     * Resolved once, when the class is loaded, by looking up the delegate registered as "nspire"
     * and casting it.
     */
    private static final NspireApplication NSPIRE_APP = 
    	(NspireApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate("nspire"); //$NON-NLS-1$
	
	/**
	 * Constructor takes the in focus portfolio and a reference to the Portfolio WS.
	 * 
	 * @param cre (ClassRecordEvent for the in focus portfolio.)
	 * @param application  (Reference to application).
	 * @param portfolioSingleAssigmnetTable  (Reference to the parent display element for selection changed events.)
	 */
	public PortfolioPreviewPanel(ClassRecordEvent cre, IApplication application,
			PortfolioSingleAssignmentTable portfolioSingleAssigmnetTable){
		
		// Both scroll bars move ten pixels per unit step.
		verticalScrollBar.setUnitIncrement(SCROLL_VAR_UNIT_INCREMENT);
		horizontalScrollBar.setUnitIncrement(SCROLL_VAR_UNIT_INCREMENT);
		
		setEmptyBorder();
		
		myApp = (PortfolioApplication) application;
		this.cre = cre;
		// The student result models of this analysis model decide the initial message, and its
		// participants decide whether a selected row has a response.
		aam = AssessmentAnalysisTool.loadAAMForPortfolioWS(cre);
		
		this.portfolioSingleAssigmnetTable = portfolioSingleAssigmnetTable;
		centerTable = this.portfolioSingleAssigmnetTable.getCenterTable();
        
		mResourceManagement = application.getResourceManager();
        analysisModelListener = new PortfolioPreviewPanelAnalysisModelListener(this);
        nameFormatListener = new PortfolioPreviewPanelNameFormatListener(this);
        portfolioPreviewPanelFocusListener = new PortfolioPreviewPanelFocusListener(this);
        portfolioPreviewPanelMouseListener = new PortfolioPreviewPanelMouseListener(this);
        
        // With traversal keys disabled, Tab and Shift+Tab reach the viewport as ordinary key
        // events instead of moving focus.
        getViewport().setFocusTraversalKeysEnabled(false);
        
        setName(mResourceManagement.lookupMessage("portfolio.previewPanel.name")); //$NON-NLS-1$

        // With no student results the panel starts with the select-a-response message; otherwise
        // the viewport stays empty until the first selection.
        checkNONQuestionAssignment();
        // Runs last, after every listener field has been created, so no listener is added as null.
        registerListeners();
	}

	private void registerListeners() {
		
        aam.addAnalysisModelListener(analysisModelListener);
        NameFormatManager.addNameFormatListener(nameFormatListener);
        getViewport().addFocusListener(portfolioPreviewPanelFocusListener);
        getViewport().addMouseListener(portfolioPreviewPanelMouseListener);
	}
	
	/**
	 * Removes exactly the instances added in registerListeners, which is why the fields must still
	 * be set here; clear() nulls them only afterwards.
	 */
	private void unRegisterListeners() {
	    aam.removeAnalysisModelListener(analysisModelListener);
	    NameFormatManager.removeNameFormatListener(nameFormatListener);
	    
	    if (getViewport() != null) {   // The viewport may be null
    	    getViewport().removeFocusListener(portfolioPreviewPanelFocusListener);
        	getViewport().removeMouseListener(portfolioPreviewPanelMouseListener);
	    }
	    
	    clear();
	}
	
	/**
	 * Drops the references to the listeners and the center table but unregisters nothing, so
	 * calling it before unRegisterListeners leaves the listeners attached with no reference left
	 * to remove them.
	 */
	public void clear() {
		analysisModelListener = null;
        portfolioPreviewPanelFocusListener = null;
        portfolioPreviewPanelMouseListener = null;
        centerTable = null;
	}
	
	/**
	 * Moves the highlight to this panel: the table and the perspective's left panel get the
	 * lowered bevel, then this panel gets the highlight line border, and each component is
	 * validated and repainted so the change shows at once.
	 */
	public void setInFocusBorder() {
		
		// Turn off the borders on the two tables
		portfolioSingleAssigmnetTable.setBorder(EMPTY_BORDER);
		portfolioSingleAssigmnetTable.validate();
        portfolioSingleAssigmnetTable.repaint();
        
        PortfolioPerspective perspective = (PortfolioPerspective)myApp.getPerspective();
        perspective.getLeftPanel().setBorder(EMPTY_BORDER);
        perspective.getLeftPanel().validate();
        perspective.getLeftPanel().repaint();
        
		// Turn on draw the border of this table
		setBorder(HIGHLIGHT_BORDER);
		validate();
		repaint();
	}
	
	public void setEmptyBorder() {
		setBorder(EMPTY_BORDER);
		validate();
		repaint();
	}
	
	/**
	 * Copies the primary file to portfolioReview.tns inside a newly generated unique temp folder,
	 * so repeated calls never write over an earlier copy. It opens that copy as a viewless
	 * document and builds the math renderer on the document's execution context id. If any step
	 * throws, mathRenderer stays null and the next selection tries again.
	 */
	private void initMathRenderer() throws IOException,
			BadDocumentException {

		cre.getPrimaryFileName();
			
		File file = new File(FileUtils.generateUniqueTmpFolder().getAbsolutePath() 
					    + File.separator 
					    + "portfolioReview.tns");  //$NON-NLS-1$
		
		//First Release the old 
		masterDocController = null;
		
		cre.retrievePrimaryFile(file.getAbsolutePath());
		masterDocController = NSPIRE_APP.openViewlessDoc(file); 
		mathRenderer = new MathRenderer(masterDocController.getExecContext().getId());
		setExecutionContext((masterDocController.getExecContext().getId()));
		
	}
	
	/**
	 * Only an empty result list changes the view; a non-empty model leaves the viewport untouched.
	 */
	private void checkNONQuestionAssignment(){
		if (aam.getStudentResultsModels().size() == 0) {
			showMessage(mResourceManagement.lookupMessage(MESSAGE_STUDENT_RESPONSE));
		}
	}

    @Override
    public void portfolioSelectionChanged(PortfolioSelectionEvent lastEvent) {
        performCellSelectionChange(lastEvent);
        this.lastEvent = lastEvent;
    }
	
	/**
	 * The event is cast to PortfolioSingleAssignmentSelectionEvent, so any other
	 * PortfolioSelectionEvent subtype throws ClassCastException here.
	 */
	public void performCellSelectionChange(PortfolioSelectionEvent event) {

		PortfolioSingleAssignmentSelectionEvent psasEvent = (PortfolioSingleAssignmentSelectionEvent)event;

		// Only table 1 leads to a per-student preview; any other value shows a message about the
		// file instead.
		if (psasEvent.getSelectedTable() == 1) {

			int [] selectedRows = event.getSelection().getSelectedRows();

			// Get the row point to by the selected cell
			EventUser eventUser = portfolioSingleAssigmnetTable.getRowEventUser(centerTable, selectedRows[0]);

			if (eventUser == null) {    // Check if there is an event user defined
				showMessage(mResourceManagement.lookupMessage(MESSAGE_STUDENT_RESPONSE));
				return;
			}
			
			// A row can have a user but no recorded response, and that case gets the same message
			// as a row without a user.
			if (aam.getParticipantById(eventUser.getUserID()) == null) {  // Check to see if there is a user with response for this event user id
			    
				showMessage(mResourceManagement.lookupMessage(MESSAGE_STUDENT_RESPONSE));
				return;
			}

			// The selected column index is passed on as the question index, so column positions
			// must match the order of aam.getItemIds(); -1 means no column is selected.
			int selectedQuestionIndex = centerTable.getSelectedColumn();
			if (selectedQuestionIndex < 0) {  // Check to see is a question column is selected
				showMessage(mResourceManagement.lookupMessage(MESSAGE_STUDENT_RESPONSE));
				return;
			}

			// The document is opened on the first real preview and reused afterwards until
			// closePorfolioPreviewPanelFile resets it.
			if (mathRenderer == null) {   // Init the math renederer if need to
				try {
					initMathRenderer();
				} catch (IOException e) {
					// Both failures log at SEVERE and show the master-file message; no preview is
					// built and mathRenderer stays null.
					LOG.log(Level.SEVERE, e.getMessage(), e);
					showMessage(mResourceManagement.lookupMessage("portfolio.previewPanel.showMessage.masterFile"));  //$NON-NLS-1$
					return;
				} catch (BadDocumentException e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
					showMessage(mResourceManagement.lookupMessage("portfolio.previewPanel.showMessage.masterFile"));  //$NON-NLS-1$
					return;
				}
			}

			// Use the factory the get the correct preview type
			currentQuestionPreview = QuestionPreviewFactory.getPreviewForQuestion(aam,
					selectedQuestionIndex,
					eventUser.getUserID(),
					this);

			// Draw the view
			this.getViewport().removeAll();
			// The removeAll just above clears the previous preview or message, and validate then
			// lays out the new view.
			this.getViewport().add(currentQuestionPreview.getView());
			validate();

		} else{
		    // The message here depends on the primary file's extension and on whether the table
		    // has question columns.
		    String pfileName = psasEvent.getClassRecordEvent().getPrimaryFileName();
		    
		    // Both tests are needed because "quiz.tnsp" does not end with "tns"; "quiz.tns" passes
		    // the first test, while a name like "quiz.pdf" gets the unsupported-type message.
		    if (pfileName.endsWith("tns") 
		            || pfileName.endsWith("tnsp")) {
		        
    			int columnCount = psasEvent.getSource().getCenterTable().getColumnCount();
    			// Zero columns means the file has no questions, so a different message replaces
    			// the select-a-response one.
    			if (columnCount == 0)
    			    showMessage(mResourceManagement.lookupMessage("portfolio.previewPanel.showMessage.selectFileWithoutQ"));
    			else
    			    showMessage(mResourceManagement.lookupMessage(MESSAGE_STUDENT_RESPONSE));
		    } else {
		        showMessage(mResourceManagement.lookupMessage("portfolio.previewPanel.showMessage.fileTypeNotSupported"));  //$NON-NLS-1$
		    }
		}
	}
	
	
	/**
	 * Replaces whatever the viewport shows, whether a preview or an earlier message, with one
	 * label holding the text.
	 */
	private void showMessage(String message){
		this.getViewport().removeAll();
		
		JLabel label = new JLabel();
		label.setText(message);
		
		this.getViewport().add(label,BorderLayout.CENTER);
		
		validate();
		
	}


	/**
	 * Listener removal comes first because it needs the listener fields that clear() nulls at its
	 * end; closing the document relies only on fields that clear() leaves alone.
	 */
	public void shutDown() {
		unRegisterListeners();
		
		closePorfolioPreviewPanelFile();
	}
	
	/**
	 * Does nothing when no document was opened; otherwise it disposes the renderer, closes the
	 * viewless document and nulls both, so a later selection opens the document again.
	 */
	public void closePorfolioPreviewPanelFile(){
		if (masterDocController != null) {
			mathRenderer.dispose();
			mathRenderer = null;
			masterDocController.closeViewlessDoc();
			masterDocController = null;
		}
		
	}

	public IQuestionPreview getCurrentQuestionPreview() {
		return currentQuestionPreview;
	}

	public IMathRenderer getMathRenderer() {
		return mathRenderer;
	}

	public PortfolioSelectionEvent getLastEvent() {
		return lastEvent;
	}

}
