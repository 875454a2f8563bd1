package com.ti.et.reviewws.actions.controller;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEventListener;
import com.ti.eps.nav.host.model.queue.ClassRecordEventState;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.eps.nav.host.model.queue.ParticipantStatus;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.util.FileCopy;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.ReviewWSAPI;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Action to open files to be reviewed on Teacher Workspace.
 */
public class OpenForReviewAction extends MasterBaseAbstractAction
{
	public OpenForReviewAction(IResourceManagement loader, String IDOfActionItem)
	{
		super(loader, IDOfActionItem);
	}

	/** Dummy data store for the master ClassRecordEvent. */
	private static final DummyDataStore DATA_STORE = new DummyDataStore();
	private static final long serialVersionUID = 7460146001208290180L;

	public void actionPerformed(ActionEvent evt)
	{
		// Display a TestDialog to get data for information we need to populate
		// data for testing.
		TestDialog dialog = new TestDialog();
		dialog.setVisible(true);
		boolean monitor = dialog.monitoringDocument.isSelected();
		// Open it for review
		openForReview(dialog.masterFileHolder.file,
				new File[] {
						dialog.student1FileHolder.file,
						dialog.student2FileHolder.file },
				new String[] {
						"Joe",
						"Victor" }, monitor);
	}

	/**
	 * Open the master document and two student documents for review.
	 * 
	 * @param masterFile
	 *            The master document.
	 * @param studentFiles
	 *            The student's document.
	 * @param studentNames
	 *            The student's names.
	 * @param monitor
	 *            Whether to start monitoring instead of opening for review.
	 */
	private void openForReview(final File masterFile,
			final File[] studentFiles, final String[] studentNames, final boolean monitor)
	{
		// Define a master object for the class record event that we
		// need for testing.
		ClassRecordEvent classRecordEvent = new ClassRecordEvent()
		{
			private List<Person> participants = null;

			@Override
			public int getClassEventID()
			{
				return 1;
			}
			
			@Override
			public String getPrimaryFileName()
			{
				return masterFile.getName();
			}
			public String getPortfolioName()
			{
				return null;
			}

			@Override
			public List<Person> getParticipants()
			{
				if (participants == null)
				{
					participants = new ArrayList<Person>(studentNames.length);

					int licenseID = 1;
					for (String studentName : studentNames)
					{
						Student student = new Student(new PersonName(
								studentName, "LastName", studentName),
								new UserInfo(studentName, "XXX"), DATA_STORE);
						student.setUserID(licenseID++);
						participants.add(student);
					}
				}

				return participants;
			}

			@Override
			public Double getParticipantPoints(Person participant)
			{
				return 0.0;
			}

			public String getClassName()
			{
				return "dummy class";
			}

			@Override
			public boolean doesPrimaryFileExist()
			{
				return true;
			}

			// NOT USED FOR TESTING
			public void removeClassRecordEventListener(ClassRecordEventListener del)
			{
			}

			// NOT USED FOR TESTING
			public void addClassRecordEventListener(ClassRecordEventListener del)
			{
			}

			// NOT USED FOR TESTING
			public boolean doesParticipantFileExist(Person participant)
			{
				for (String studentName : studentNames)
				{
					if (participant.getUserInfo().getUserName().equals(
							studentName))
					{
						return true;
					}
				}
				return false;
			}

			// NOT USED FOR TESTING
			public boolean doesAnalysisFileExist()
			{
				return false;
			}

			// NOT USED FOR TESTING
			public Double getAvailablePoints()
			{
				return 10.0;
			}

			// NOT USED FOR TESTING
			public String getParticipantFileName(Person participant)
			{
				for (int i = 0; i < studentNames.length; i++)
				{
					if (participant.getUserInfo().getUserName().equals(
							studentNames[i]))
					{
						return studentFiles[i].getName();
					}
				}
				return null;
			}

			// NOT USED FOR TESTING
			public int getParticipantFileResourceID(Person participant)
			{
				return 1;
			}

			// NOT USED FOR TESTING
			public ClassRecordEventType getClassRecordEventType()
			{
				return ClassRecordEventType.COLLECT_FILE;
			}

			// NOT USED FOR TESTING
			public void retrieveParticipantFile(Person participant,
					String inFileName) throws IOException,
					IllegalArgumentException
			{
				for (int i = 0; i < studentNames.length; i++)
				{
					if (participant.getUserInfo().getUserName().equals(
							studentNames[i]))
					{
						FileCopy.copy(studentFiles[i], new File(inFileName));
						return;
					}
				}
			}

			// NOT USED FOR TESTING
			public void retrieveParticipantFile(Person participant,
					OutputStream inInputStream) throws IOException,
					IllegalArgumentException
			{
			}

			// NOT USED FOR TESTING
			public File getPortfolioFile(Person participant) throws IOException,
					IllegalArgumentException
			{
				return null;
			}

			// NOT USED FOR TESTING
			public void retrieveAnalysisFile(OutputStream inInputStream)
					throws IOException
			{

			}

			// NOT USED FOR TESTING
			public void retrieveAnalysisFile(String inFileName)
					throws IOException
			{

			}

			// NOT USED FOR TESTING
			public void retrievePrimaryFile(OutputStream inInputStream)
					throws IOException
			{

			}

			@Override
			public void retrievePrimaryFile(String inFileName)
					throws IOException
			{
				FileCopy.copy(masterFile, new File(inFileName));
			}

			// NOT USED FOR TESTING
			public void setAnalysisFile(String inPathName, InputStream inData)
					throws IOException
			{
			}

			// NOT USED FOR TESTING
			public void setAnalysisFile(String inPathName)
					throws IOException
			{

			}

			// NOT USED FOR TESTING
			public void setAvailablePoints(Double inAvailablePoints)
			{
			}

			// NOT USED FOR TESTING
			public void setDisplayName(String inPortfolioName)
			{

			}

			// NOT USED FOR TESTING
			public void setParticipantFile(Person participant, String inPathName,
					InputStream inData) throws IOException,
					IllegalArgumentException
			{
			}

			// NOT USED FOR TESTING
			public void setParticipantFile(Person participant, String inPathName,
					int inPortfolioResourceID)
			{
			}

			// NOT USED FOR TESTING
			public void setParticipantFile(Person inParticipant,
					String inFileName) throws IOException,
					IllegalArgumentException
			{
			}

			// NOT USED FOR TESTING
			public void setParticipantPoints(Person inParticipant,
					Double inPoints)
			{
			}

			// NOT USED FOR TESTING
			public void setPortfolioName(String inPortfolioName)
			{

			}

			// NOT USED FOR TESTING
			public void setPrimaryFile(String inPathName, InputStream inData)
					throws IOException
			{
			}

			@Override
			public void setPrimaryFile(String inFileName) throws IOException
			{

			}

			// NOT USED FOR TESTING
			public void setParticipantState(Person inParticipant,
					ParticipantStatus inParticipantState)
			{
			}

			// NOT USED FOR TESTING
			public void setState(ClassRecordEventState inState)
			{
			}

			@Override
			public boolean equals(Object obj)
			{

				if (obj instanceof ClassRecordEvent)
				{
					ClassRecordEvent event = (ClassRecordEvent) obj;
					if (event.getPrimaryFileName().equalsIgnoreCase(getPrimaryFileName()))
					{
						return true;
					}
				}
				return false;
			}

			@Override
			public int hashCode()
			{
				return 0;
			}

			@Override
			public void retrieveConvertedPrimaryFile(String inAbsolutePath) throws IOException
			{
				FileCopy.copy(masterFile, new File(inAbsolutePath));
			}

			@Override
			public void setReviewSettingsFile(String inFileAbsolutePath)
			{
			}

			@Override
			public void retrieveReviewSettingsFile(String inAbsolutePath) throws IOException
			{

			}

			@Override
			public void setOverriddenScore(Person inStudent, Double inScore)
			{
			}

			public Double getOverriddenScore(Person inStudent)
			{
				return null;
			}

			@Override
			public int getVersion() {
				return 0;
			}

			@Override
			public void setVersion(int version) {
				
			}

		};

		// Open for review
		if (ReviewWSAPI.isValidForOpenInReviewWS(classRecordEvent, monitor)) {

			ReviewWSAPI.enableReviewWorkspace();
			if(monitor)
			{
				ReviewWSAPI.startMonitoring(classRecordEvent, null);
			}
			else
			{
				ReviewWSAPI.openForReview(classRecordEvent, null);
			}
		}

	} // openForReview
}
