/*
 * Builds a wizard page with a read-only styled text pane showing a bold header and import
 * instructions, followed by a path text field and a browse button. Clicking the button runs the
 * inner action, which opens a CSV file chooser. An approved choice writes the file's absolute path
 * into the field and also into csvFile. getCSVFile reads the field's text at call time, so a path
 * typed by hand counts the same as a chosen one. All texts come from the resource manager of the
 * "classroom" delegate.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.utilities.CSVFileChooser;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class UpdateRosterDialog extends JPanel {
	
	private static final long serialVersionUID = -3377122575128523150L;
	/**
	 * Resolved once, when the class is initialized, so the "classroom" delegate must already be
	 * registered before the first dialog is built; the cast requires that delegate to be a
	 * ClassApplication.
	 */
	private static final ClassApplication CLASS_APP = (ClassApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom");
	private final IResourceManagement mResourceManager;
	private final String importTextHeader;
	private final String importText;
	private static final int X_LENGTH = 200;
	private static final int Y_LENGTH = 230;
	private File csvFile;
	private final JTextField pathField = new JTextField();
	private static final Logger LOG = Logger.getLogger(UpdateRosterDialog.class.getName());
	
	public UpdateRosterDialog() {
		super();
		this.setLayout( new BorderLayout());
		this.mResourceManager = CLASS_APP.getResourceManager();
		importTextHeader = this.mResourceManager.lookupMessage( "multipleClassesDialog.csvHeader.text");
		importText= this.mResourceManager.lookupMessage( "updateClassesDialog.import.text");
		setSize( X_LENGTH, Y_LENGTH);
		// initUI has to run last because createButtonPanel reads the resource manager and both
		// texts that were looked up above.
		initUI();
	}
	
	/**
	 * UI Initialization routine 
	 */
	private void initUI() {
		add( createButtonPanel(), BorderLayout.CENTER);
	}
	
	/**
	 * Constructs the panel with buttons and textfields.
	 */
	private JPanel createButtonPanel() {
		final JPanel centerPanel = new JPanel( new BorderLayout());
		final JPanel browseButtonPanel = new JPanel();
		browseButtonPanel.setLayout( new FlowLayout(FlowLayout.LEFT));
		final JButton browseButton = new JButton( new MultipleImportAction());
		final JTextPane textPane = new JTextPane();
		textPane.setEditable( false);
		// A JTextPane's document is a StyledDocument, which is what allows the attribute-carrying
		// inserts below.
		final StyledDocument StyledDocument = (StyledDocument) textPane.getDocument();
		
		// Creating different styles for the text displayed.
		final Style style = StyledDocument.addStyle( "StyleN", null);
		StyleConstants.setFontSize( style, 30);
		final SimpleAttributeSet regularAttr = new SimpleAttributeSet();
		StyleConstants.setFontSize( regularAttr, 12);
		final SimpleAttributeSet boldAttr = new SimpleAttributeSet();
		StyleConstants.setFontSize( boldAttr, 15);
		StyleConstants.setBold( boldAttr, true);
		
		try {
			// Each insert appends at the current length, so the call order is the display order:
			// blank line, bold header, blank line, instructions, blank line.
			StyledDocument.insertString( StyledDocument.getLength(), "\n", null);
			StyledDocument.insertString( StyledDocument.getLength(), importTextHeader, boldAttr);
			StyledDocument.insertString( StyledDocument.getLength(), "\n\n", null);
			StyledDocument.insertString( StyledDocument.getLength(), importText, regularAttr);
			StyledDocument.insertString( StyledDocument.getLength(), "\n\n", null);
		} catch (BadLocationException ble) {
			// On failure the pane keeps only the text inserted before the failing call, and the
			// panel is still built and returned.
			LOG.log(Level.SEVERE, ble.getMessage(), ble);
		}
		// An alpha of zero makes the pane transparent, so the panel's own background shows behind
		// the text.
		textPane.setBackground( new Color( 0, 0, 0, 0));
		textPane.setPreferredSize( new Dimension( X_LENGTH, 180));
		browseButton.setText( mResourceManager.lookupMessage("multipleClassesDialog.import.dots"));
		browseButton.setName( mResourceManager.lookupMessage("multipleClassesDialog.import.browseButton.name"));
		pathField.setName( mResourceManager.lookupMessage("multipleClassesDialog.import.textField.name"));
		pathField.setPreferredSize( new Dimension( 300, 20));
		centerPanel.add( Box.createRigidArea( new Dimension( X_LENGTH, 50)), BorderLayout.NORTH);	
		centerPanel.add( Box.createRigidArea( new Dimension( 10, 20)), BorderLayout.WEST);
		centerPanel.add( textPane, BorderLayout.NORTH);
		final JPanel subPanel = new JPanel( new BorderLayout());
		browseButtonPanel.add( pathField);
		browseButtonPanel.add( browseButton);
		browseButtonPanel.add( Box.createRigidArea( new Dimension( 50, 10)));
		subPanel.add( browseButtonPanel, BorderLayout.WEST);
		centerPanel.add(  subPanel, BorderLayout.WEST);
		pathField.setEditable( true);
		pathField.addKeyListener( new KeyAdapter() {
			@Override
			public void keyReleased( KeyEvent e) {
			}
			@Override
			public void keyTyped( KeyEvent e) {
			}
			@Override
			public void keyPressed( KeyEvent e) {
			}
		});
		return centerPanel;
	}
	
	/**
	 * Returns the selected CSV file used to import information
	 */
	public File getCSVFile() {
		// An empty field yields null; any other text, even a single space, becomes a File as
		// typed, with no existence or extension check.
		return pathField.getText().length() == 0 ? null : new File( pathField.getText());
	}
	
	/**
	 * Action which constructs chooser for selecting CSV file as a source of multiple items import
	 */
	private class MultipleImportAction extends ClassBaseAbstractAction {

		private static final long serialVersionUID = -8451587869344996850L;
		
		/**
		 * One chooser per action instance, reused on every click of the browse button.
		 */
		private final CSVFileChooser fc = new CSVFileChooser();

		public MultipleImportAction() {
			
			if (!PlatformManagement.isMac()) {
				// Preselect the last available file filter
				fc.getChooser().setFileFilter( fc.getChooser().getChoosableFileFilters()[fc.getChooser().getChoosableFileFilters().length - 1]);	
			}
		}

		/**
		 * Stores the file chosen by the user in the path field and as the CSV file.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only an approved choice changes state; a cancelled dialog leaves both the field and
			// csvFile as they were.
			if ( fc.showDialog() == JFileChooser.APPROVE_OPTION) {
				pathField.setText( fc.getSelectedFile().getAbsolutePath());
				// Built from the field text that was just set, so csvFile and the field hold the
				// same path until the user edits the field.
				csvFile = new File( pathField.getText());
			}
		}
	}


}
