/*
 * Provides a small always-on-top Swing dialog that feeds simulated student responses into the
 * activity model for the currently active item. It also offers a helper that lets a user swap a
 * class record event's primary file through a file chooser. The dialog is built once when the
 * class loads and is shown non-modally by launchResponseSimulator or main. Its Send button treats
 * the User ID field as a command: "!!!" changes the response format, RANDOM_RESP toggles a timer
 * that posts random answers for random students, and any other value posts the typed response for
 * that participant.
 */
package com.ti.et.reviewws;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.Participant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class ResponseSimulator {
	private final static Logger LOGGER = Logger.getLogger(ResponseSimulator.class.getName());
	/**
	 * Created once at class load and reused, so hiding the dialog (HIDE_ON_CLOSE) and relaunching
	 * it keeps the field contents and any running timer.
	 */
	private static JDialog dlg = new ResponseSimulatorDialog();
	
	public static void launchResponseSimulator(){
		dlg.setModal(false);
		dlg.setVisible(true);		
	}
	
	/**
	 * Returns null for a null event or a cancelled chooser. On approval it returns the same event,
	 * updated with the chosen file's canonical path only if that file exists, and left unchanged
	 * if resolving the path throws.
	 */
	public static ClassRecordEvent giveChanceToChangeMaster(ClassRecordEvent crEvent){
		if (crEvent == null)
			return null;
		
		JFileChooser dlg = new JFileChooser();
		if (dlg.showOpenDialog(null) == JFileChooser.APPROVE_OPTION){
			File fich = dlg.getSelectedFile();
			if (fich!= null && fich.exists()){
				try {
					crEvent.setPrimaryFile(fich.getCanonicalPath());
				} catch (IOException e) {
					LOGGER.log(Level.WARNING, e.getMessage(), e);
				}
			}
			return crEvent;
		}
		
		return null;
	}
	
	public static void main(String[] args) {
		launchResponseSimulator();
	}

	/**
	 * Builds 0 to 99 lowercase letters: the length comes from nextInt(100), and each char is 'a'
	 * plus Math.random()*26 truncated, so a draw of 0.5 gives 'a' + 13 = 'n'.
	 */
	private static String getRandomString() {
		StringBuilder answer = new StringBuilder();
		
		Random rand = new Random();
		int size = rand.nextInt(100);
		
		for(int i = 0;i<size;i++) {
			answer.append((char)(Math.random() * 26 + 'a'));
		}
		
		return answer.toString();
	}


	static class ResponseSimulatorDialog extends JDialog {
		private static final long serialVersionUID = 1L;
		private JTextField userIDField = new JTextField("");
		private JTextField responseField = new JTextField("");
		private JCheckBox workingStatusCheckBox = new JCheckBox("Set Working Status");
		private Timer timer;
		
		
		ResponseSimulatorDialog(){
			setTitle("Response Simulator for active GUID");
			setDefaultCloseOperation(HIDE_ON_CLOSE);
			setMinimumSize(new Dimension(400, 150));
			setAlwaysOnTop(true);
			Box vBox = Box.createVerticalBox();
			Box userBox = Box.createHorizontalBox();
			Box answerBox = Box.createHorizontalBox();
			Box buttonBox = Box.createHorizontalBox();
			JButton sendButton = new JButton("Send");
			userBox.add(Box.createHorizontalStrut(5));
			userBox.add(new JLabel("User ID:"));
			userBox.add(Box.createHorizontalStrut(5));
			userBox.add(userIDField);
			userBox.add(Box.createHorizontalStrut(5));
			answerBox.add(Box.createHorizontalStrut(5));
			answerBox.add(new JLabel("Response String:"));
			answerBox.add(Box.createHorizontalStrut(5));
			answerBox.add(responseField);
			answerBox.add(Box.createHorizontalStrut(5));
			buttonBox.add(Box.createHorizontalGlue());
			buttonBox.add(sendButton);
			buttonBox.add(Box.createHorizontalStrut(5));
			
			sendButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0) {
					ItemId activeItem = ActivityDocumentModel.getActiveItemId();
					// Nothing is sent unless an item is active with a non-empty question UUID and
					// a user ID has been typed.
					if (activeItem == null || activeItem.getQuestionUUID().toString().isEmpty())
						return;
					
					String userId = userIDField.getText();
					if (userId == null || userId.isEmpty())
						return;
					
					final String response = responseField.getText();
					
					if (userId.equals("!!!")){
						LOGGER.info("Changing Response Format to " + response);
						
						ActivityDocumentModel.getDataModel().setResponseFormat(response);
					} else if (userId.equals("RANDOM_RESP")){
						// Each RANDOM_RESP press toggles the simulation: the first starts a 10 ms
						// Swing timer, and the next stops it and clears the field so that a later
						// press starts a fresh timer.
						if (timer == null) {
							timer = new Timer(10, new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent arg0) {
									List<Student> students = ClassSession.getCurrent().getPeriod().getStudents();
									int aux = (int)(Math.random() * students.size());
									Student st = students.get(aux);
									String newAnswer = "";
									
									// The response text captured at the press that started the
									// timer picks the form: text starting with text( yields random
									// text, otherwise a point whose coordinates are truncated from
									// [-10,10) into -9..9, e.g. 0.02*20-10 = -9.6 becomes -9.
									if (response.startsWith("text(")) {
										newAnswer = "text(\"" + getRandomString() + "\")";
									} else {
										int x = (int) (Math.random() * 20 - 10);
										int y = (int) (Math.random() * 20 - 10);
										newAnswer = "point(" + x + "," + y + ")";
									}
							
									Participant ptc = ReviewWSAPI.findPersonParticipant(st.getID());
									// The checkbox is read on every tick, so toggling it while the
									// timer runs changes the completion flag of later answers.
									boolean reviewComplete = workingStatusCheckBox.isSelected();
									if (ptc != null) {
										ActivityDocumentModel.addResponse(activeItem.getQuestionUUID().toString(), ptc, newAnswer, reviewComplete);
									}						
								}
							});
							timer.start();
						} else {
							timer.stop();
							timer = null;
						}
						
					} else {
						LOGGER.info("Student " + userId + " changed the answer to question '" + 
										activeItem.getQuestionUUID().toString() + "' to '" + response + "'");
						// A user ID that matches no participant is logged above but otherwise
						// ignored.
						Participant ptc = ReviewWSAPI.findPersonParticipant(userId);
						boolean reviewComplete = workingStatusCheckBox.isSelected();
						if (ptc != null) {
							ActivityDocumentModel.addResponse(activeItem.getQuestionUUID().toString(), ptc, response, reviewComplete);
						}	
					}
				}
			});
			
			vBox.add(Box.createVerticalStrut(5));
			vBox.add(userBox);
			vBox.add(Box.createVerticalStrut(5));
			vBox.add(answerBox);
			vBox.add(Box.createVerticalStrut(5));
			vBox.add(workingStatusCheckBox);
			
			getContentPane().add(vBox, BorderLayout.NORTH);
			getContentPane().add(buttonBox, BorderLayout.SOUTH);
		}
	}

}
