/*
 * A Swing tile that shows aggregate student data for one question in the page sorter: a student
 * label, an image and a number label, stacked in a fixed 140x110 card. It listens to an activity
 * model for student contributions and to ReviewWSAPI quick-poll events, and it rewrites the number
 * label with participant, working and submitted counts. setReviewApplication must run before any
 * label formatting, and setActivityGuidModel and setItemId must run before contributions or poll
 * events arrive, because those paths use the resource manager, model and item id without null
 * checks. clear() detaches both listeners and drops the child components.
 */
package com.ti.et.reviewws.pagesorter.view;

import com.ti.education.nspirejdk.activity.model.IActivityListener;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.ITeacherContribution;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.assessment.ItemId;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.QuickPollMonitoringListener;
import com.ti.et.reviewws.QuickPollStartEvent;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.model.ReviewDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class MiniDataPanel extends JPanel implements IActivityListener, QuickPollMonitoringListener{

    private static final long serialVersionUID = -4268500736559231418L;

    private JLabel imageLabel;
    private JLabel numberLabel;
    private JLabel studentDataLabel;
    private JPanel numberLabelPanel;
    private JPanel miniDataCardPanel = null;
    private Set<UserSession> userSent = new HashSet<UserSession>();//sessions the quick poll has already been counted for
    private boolean isSelected = false;
    /**
     * Suffix for the student label; the constructor puts a space before the status.
     */
    private String labelId = "";

    private static final int PANELWIDTH = 140;
    private static final int PANELHEIGHT = 110;

	private static final Border EMPTY_MATTER_BORDER = BorderFactory.createEmptyBorder(6,8,6,8);
    private static final Border DARK_GRAY_LINE_BORDER = BorderFactory.createLineBorder(Color.GRAY, 1);	
	
    private ActivityGuidModel activityGuidModel;
    private ItemId itemId;
	/**
	 * Set by startQPInfo when a poll for this panel's question starts and cleared by stopQP;
	 * userSentQP updates counts only while it is set.
	 */
	private boolean updateNumberLabel;
	/**
	 * Prevents adding this panel to ReviewWSAPI twice; stopQP resets it so the panel can register
	 * again later.
	 */
	private boolean registered;
	/**
	 * Selects how getTotalParticipants counts: the participant list size when true, the item
	 * model's sent-to count when false.
	 */
	private boolean isPreKhronosFile;
	
	private ReviewApplication reviewApplication;
    private ReviewDocument reviewDocument;
    private IResourceManagement resourceManagement;
	/**
	 * Shared by all panels and loaded lazily on the first selected paint that happens after an
	 * application is set.
	 */
	private static ImageIcon selectedBorderImageIcon = null;
	
    /*
     * Creates the data panel with the given image and label id
     */
    public MiniDataPanel(ImageIcon theImageIcon, String status){
    	super();
        // init runs first so imageLabel exists before the icon is set; init also registers for
        // quick-poll monitoring, so each new panel listens from construction.
        init();
        setLabelIcon(theImageIcon);       
        labelId = " "+status;
    }
    
    /**
     * Builds three centered rows in a vertical BoxLayout inside a gray-bordered white card. The
     * outer panel stays transparent with an empty margin, so the selection image painted behind it
     * shows around the card.
     */
    private void init() {
        studentDataLabel = new JLabel();
		JPanel studentDataLabelPanel = new JPanel();
		studentDataLabelPanel.setBackground(Color.WHITE);
		studentDataLabelPanel.add(studentDataLabel);
    	
        numberLabel = new JLabel();
        
        numberLabelPanel = new JPanel();
        numberLabelPanel.setBackground(Color.WHITE);
        numberLabelPanel.add(numberLabel);
        
        this.setLayout(new BorderLayout());
        this.setBorder(EMPTY_MATTER_BORDER);
    
        imageLabel = new JLabel();

        miniDataCardPanel = new JPanel();
        // Setting the preferred, minimum and maximum sizes to the same value keeps every card at
        // 140x110 whatever its content.
        Dimension preferredSize = new Dimension(PANELWIDTH, PANELHEIGHT);
        miniDataCardPanel.setPreferredSize(preferredSize);
        miniDataCardPanel.setMinimumSize(preferredSize);
        miniDataCardPanel.setMaximumSize(preferredSize);
        setSize(preferredSize);
        miniDataCardPanel.setLayout(new BoxLayout(miniDataCardPanel, BoxLayout.Y_AXIS));
        miniDataCardPanel.setBackground(Color.WHITE);

        imageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        numberLabelPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    	studentDataLabelPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

    	miniDataCardPanel.add(studentDataLabelPanel);
        miniDataCardPanel.add(imageLabel);
        miniDataCardPanel.add(numberLabelPanel);
        miniDataCardPanel.setBorder(DARK_GRAY_LINE_BORDER);
        
		setOpaque(false);

        add(miniDataCardPanel);

		registerAsQuickPollMonitoringListener();
        
    }

	/**
	 * Meant for a panel being discarded: afterwards the label fields are null, so any later label
	 * update would throw NullPointerException.
	 */
	public void clear() {
		ReviewWSAPI.removeQuickPollMonitoringListener(this);
		studentDataLabel = null;
		numberLabel = null;
		numberLabelPanel = null;
		imageLabel = null;
		miniDataCardPanel = null;
		this.removeAll();
		reviewDocument = null;
		
		if(this.activityGuidModel != null){
			activityGuidModel.removeActivityListener(this);
			activityGuidModel = null;
		}
	}

	/**
	 * Does nothing until a resource manager is set. The localized text is followed by labelId, so
	 * message M with status A gives "M A".
	 */
	private void setStudentLabelText() {
		if(resourceManagement != null)
			studentDataLabel.setText(resourceManagement.lookupMessage("app.panel.review.pageSorter.aggregateData.studentLabel")+labelId);
	}
	
    private void setLabelIcon(ImageIcon teacherCanvasImageIcon){
        imageLabel.setIcon(teacherCanvasImageIcon);
    }
    
    /**
	 * Paints the mini card panel component.
	 * 
	 * @param g The component's display area
	 */
	protected void paintComponent(Graphics g) {
		// The selection image is stretched over the whole panel before super paints, so it lies
		// behind the children; the panel is not opaque, so super does not paint over it.
		if (isSelected()) {
			if (selectedBorderImageIcon == null && reviewApplication != null) {
				selectedBorderImageIcon = reviewApplication.getResourceManager().createImageIcon(reviewApplication.getResourceManager().lookupMessage("background.pagesorter.minicard"));
			}
			if (selectedBorderImageIcon != null) {
				g.drawImage(selectedBorderImageIcon.getImage(),0,0, this.getWidth(), this.getHeight(), this);
			}
		}	
		super.paintComponent(g);
	}
    
	public ItemId getItemId() {
		return itemId;
	}

	public void setItemId(ItemId itemId) {
		this.itemId = itemId;
	}
    
    public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}

	public JLabel getNumberLabel() {
		return numberLabel;
	}
	
	/**
	 * The argument order differs from the format order: slot 0 gets workCompleted, slot 1
	 * participants, slot 2 canvasCompleted. For example, 20 participants, 5 working and 3
	 * submitted fill the slots as 5, 20, 3.
	 */
	public void setNumberLabelMonitoring(int participants, int workCompleted, int canvasCompleted){
		String[] parameters = new String[3];
		parameters[0] = String.valueOf(workCompleted);
		parameters[1] = String.valueOf(participants);
		parameters[2] = String.valueOf(canvasCompleted);
		String message = resourceManagement.getFormattedString("app.panel.review.pageSorter.aggregateData.quickPollLabel", parameters);
		numberLabel.setText(message);
	}

	/**
	 * Detaches from any previous model first, so the panel never listens to two models; the new
	 * model must not be null.
	 */
	public void setActivityGuidModel(ActivityGuidModel activityModel) {
		if(activityGuidModel != null)
			activityGuidModel.removeActivityListener(this);
		this.activityGuidModel = activityModel;
		activityGuidModel.addActivityListener(this);//listens to the resets
		// Must be set before getTotalParticipants is called just below. Quick-poll models then
		// start with zero students working.
		isPreKhronosFile = activityModel.getActivityAssessmentModel().isPreKhronosFile();
		if(activityGuidModel.isQP())
			setNumberLabelMonitoring(getTotalParticipants(), 0, getStudentsSubmitted());
	}

	public ReviewDocument getReviewDocument() {
		return reviewDocument;
	}

	public void setReviewDocument(ReviewDocument theReviewDocument) {
		this.reviewDocument = (ReviewDocument)theReviewDocument;
	}

	/**
	 * Also caches the resource manager used for all label text and fills in the student label.
	 */
	public void setReviewApplication(ReviewApplication theReviewApplication) {
		reviewApplication = theReviewApplication;
		resourceManagement = reviewApplication.getResourceManager();
		setStudentLabelText();
	}

	//Quick Poll Monitoring Functions

	public void registerAsQuickPollMonitoringListener() {
		if(!registered){
			ReviewWSAPI.addQuickPollMonitoringListener(this);
			registered = true;
		}
	}

	@Override
	public void resetContributions() {
		// do nothing
	}


	@Override
	public void contributionReceived(IContribution theContribution) {
		// Teacher contributions are skipped, so only student work changes the counts.
		if(theContribution instanceof ITeacherContribution||theContribution.getParticipant().isTeacher())
			return;
		// Counts refresh only while the model is monitoring.
		if(activityGuidModel.isMonitoring()){
			setNumberLabelMonitoring(getTotalParticipants(), getStudentsWorking(), getStudentsSubmitted());
		}

	}

	@Override
	public void contributionRemoved(IContribution contribution) {
		// do nothing
	}


	@Override
	public void selectedContributionsChanged(Set<IContributionId> contributions) {
		// do nothing
	}


	@Override
	public void contributionIdShown(IContributionId contributionId) {
		// do nothing
	}


	@Override
	public void contributionIdHidden(IContributionId contributionId) {
		// do nothing
	}


	@Override
	public void correctnessChanged() {
		// do nothing
	}

	@Override
	public void startQPInfo(QuickPollStartEvent theEvent) {
        // Only events whose active-poll flag agrees with the model's are considered.
        if(theEvent.isActiveQP() == activityGuidModel.isActiveQP()){
            if(itemId.getQuestionUUID().toString().equals(theEvent.getGuid())){ // Check to see if current question is causing the var to change
            	updateNumberLabel = true;
            }
        }
	}

	@Override
	public void stopQP() {
		// Resets the poll state, so a later poll starts with an empty sent set, and redraws the
		// label with zero working.
		updateNumberLabel = false;
		registered = false;
		userSent = new HashSet<UserSession>();
		setNumberLabelMonitoring(getTotalParticipants(), 0, getStudentsSubmitted());
		// Deregistration runs on a new thread, so removal from ReviewWSAPI happens asynchronously
		// rather than inside this callback.
		Thread stop = new Thread(){
			public void run() {
				ReviewWSAPI.removeQuickPollMonitoringListener(MiniDataPanel.this);
			}
		};
		stop.start();
	}

	@Override
	public void userSentQP(UserSession userSession) {
		// Each session counts at most once per poll.
		if(userSent.contains(userSession))
			return;
		// The session is recorded even when counting is off, so a session seen before startQPInfo
		// is not counted after it.
		userSent.add(userSession);
		if(activityGuidModel.isQP() && updateNumberLabel){
			// The sent-to count is stored in the item model, not in this panel. For example, it
			// goes from 4 to 5, and for files that are not pre-Khronos getTotalParticipants then
			// returns 5.
			int totalSentTo = activityGuidModel.getItemModel().getQPNumStudentsSentTo();
			activityGuidModel.getItemModel().setQPNumStudentsSentTo(++totalSentTo);
			setNumberLabelMonitoring(getTotalParticipants(), getStudentsWorking(), getStudentsSubmitted());
		}
	}

	public int getTotalParticipants() {
		int participants;
		if(isPreKhronosFile){
			participants = activityGuidModel.getParticipants().size();
		}
		else{
			participants = activityGuidModel.getItemModel().getQPNumStudentsSentTo();
		}
		return participants;
	}

	public int getStudentsSubmitted() {
		return activityGuidModel.getStudentWithFinalResponse();
	}
	
	public int getStudentsWorking() {
		return activityGuidModel.getStudentsThatRespond();
	}
}
