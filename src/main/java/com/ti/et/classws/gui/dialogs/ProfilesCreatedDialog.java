/*
 * Builds a read-only text panel showing three localized messages fetched from the "classroom"
 * delegate's resource manager: the first as a bold 15-point title, the other two as 13-point text,
 * each followed by a blank line. The field initializers look up the strings before the constructor
 * calls initUI, which appends them to the pane's styled document in order and adds the pane to
 * this panel.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class ProfilesCreatedDialog extends JPanel {
	private static final long	serialVersionUID	= 448476521372331854L;
	/**
	 * Field initializers run in declaration order, so this lookup must stay above the label fields
	 * that use it.
	 */
	private IResourceManagement mResourceManager = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager(); 
	private String				label1				= mResourceManager.lookupMessage("addProfilesDialog.addedProfiles.text1");
	private String				label2				= mResourceManager.lookupMessage("addProfilesDialog.addedProfiles.text2");
	private String				label3				= mResourceManager.lookupMessage("addProfilesDialog.addedProfiles.text3");
	
	private static final Logger LOG = Logger.getLogger(ProfilesCreatedDialog.class.getName());
	
	ProfilesCreatedDialog() {
		initUI();
	}

	private void initUI() {
		JTextPane pane = new JTextPane();
		pane.setEditable(false);
		pane.setPreferredSize(new Dimension(490, 490));
		// Alpha 0 gives the pane a fully transparent background color.
		pane.setBackground(new Color(0,0,0,0));
		StyledDocument styledDocument = pane.getStyledDocument();

		SimpleAttributeSet styleLabel = new SimpleAttributeSet();
		StyleConstants.setFontSize(styleLabel, 13);

		SimpleAttributeSet styleTitle = new SimpleAttributeSet();
		StyleConstants.setFontSize(styleTitle, 15);
		StyleConstants.setBold(styleTitle, true);

		try {
			// Inserting at getLength() always appends, so the order of these calls is the
			// on-screen order.
			styledDocument.insertString(styledDocument.getLength(), label1, styleTitle);
			styledDocument.insertString(styledDocument.getLength(), "\n\n", null);

			styledDocument.insertString(styledDocument.getLength(), label2, styleLabel);
			styledDocument.insertString(styledDocument.getLength(), "\n\n", null);

			styledDocument.insertString(styledDocument.getLength(), label3, styleLabel);
			styledDocument.insertString(styledDocument.getLength(), "\n\n", null);
		}
		catch (BadLocationException e) { LOG.log(Level.SEVERE, e.getMessage(), e); }
		add(pane);
	}
}
