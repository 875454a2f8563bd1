/*
 * Shows a read-only summary of import results made from six localized messages. It also writes the
 * import log passed to setImportLog into a temporary text file and opens that file with the
 * desktop's default handler. openFile and OpenFileAction follow the same path: split the log at
 * newlines, write one line per entry, close the file, then open it. If no log has been set,
 * nothing is written or opened.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.education.utils.files.FileUtilsGen;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.DesktopUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class ViewDetailsDialog extends JPanel{
	
	private static final long serialVersionUID = 448476521372331854L;
	
	private StringBuffer importLog;
	private IResourceManagement mResourceManager = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
	/**
	 * Field initializers run in declaration order before the constructor body, so every label is
	 * looked up before initUI reads it.
	 */
	private String label1 = mResourceManager.lookupMessage( "viewDetailsDialog.details.text1");
	private String label2 = mResourceManager.lookupMessage( "viewDetailsDialog.details.text2");
	private String label3 = mResourceManager.lookupMessage( "viewDetailsDialog.details.text3");
	private String label32= mResourceManager.lookupMessage( "viewDetailsDialog.details.text3.2");
	private String label33= mResourceManager.lookupMessage( "viewDetailsDialog.details.text3.3");
	private String label4 = mResourceManager.lookupMessage( "viewDetailsDialog.details.text4");
	private static final Logger LOG = Logger.getLogger( ViewDetailsDialog.class.getName());

	/**
	 * Package-private, so only code in this package, such as the descriptor, can create the panel.
	 */
	ViewDetailsDialog () {
		// UI initialization
		initUI();
	}
	
	/**
	 * Pass the details of the Imported CSV file.
	 */
	public void setImportLog( StringBuffer importLog) {
		// Keeps the caller's buffer itself, so text appended to it later is included the next time
		// the file is written.
		this.importLog = importLog;
	}

	/**
	 * Constructs the view with details screen.
	 */
	private void initUI() {
		
		// Creating different styles for the text displayed.
		final SimpleAttributeSet regularAttr = new SimpleAttributeSet();
		StyleConstants.setFontSize( regularAttr, 12);
		final SimpleAttributeSet boldAttr = new SimpleAttributeSet();
		StyleConstants.setFontSize( boldAttr, 15);
		StyleConstants.setBold( boldAttr, true);
		JTextPane textPane = new JTextPane();
		final JButton button = new JButton( new OpenFileAction());
		StyledDocument StyledDocument;
		button.setText( "View Details");
		textPane.setPreferredSize( new Dimension( 490, 490));
		textPane.setBackground( new Color( 0, 0, 0, 0));
		StyledDocument = textPane.getStyledDocument();
		try {
			// Appended in call order; labels 1 and 4 are bold and the rest are regular, separated
			// by blank lines.
			StyledDocument.insertString( StyledDocument.getLength(), label1, boldAttr);
			StyledDocument.insertString( StyledDocument.getLength(), "\n", null);
			StyledDocument.insertString( StyledDocument.getLength(), label2, regularAttr);
			StyledDocument.insertString( StyledDocument.getLength(), "\n\n", null);
			StyledDocument.insertString( StyledDocument.getLength(), label3, regularAttr);
			StyledDocument.insertString( StyledDocument.getLength(), "\n\n", null);
			StyledDocument.insertString( StyledDocument.getLength(), label32, regularAttr);
			StyledDocument.insertString( StyledDocument.getLength(), "\n\n", null);
			StyledDocument.insertString( StyledDocument.getLength(), label33, regularAttr);
			StyledDocument.insertString( StyledDocument.getLength(), "\n\n", null);
			StyledDocument.insertString( StyledDocument.getLength(), label4, boldAttr);
		} catch (BadLocationException ble) {
			LOG.log(Level.SEVERE, ble.getMessage(), ble);
		}
		textPane.setEditable( false);
		add( textPane);
	}
	
	
	public void openFile() {
		// Passes a null event, which actionPerformed never reads.
		new OpenFileAction().actionPerformed( null);
	}
	
	/**
	 * Constructs the Details TXT file to display with import progress details.
	 * File is opened in System's default text reader.
	 */
	public class OpenFileAction extends AbstractAction {

		private static final long serialVersionUID = 8904825719433735023L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Without a log the action does nothing, so no file is created or opened.
			if ( importLog != null) {
				final List<String> list = getLogLines( importLog);
				try {
					// Named with the prefix "details" and the suffix ".txt", then filled line by
					// line and opened by its absolute path.
					File file = FileUtilsGen.createTmpFile("details", ".txt" );
					BufferedWriter outputFile = new BufferedWriter( new FileWriter( file));
					for ( int i = 0; i < list.size(); i++) {
						outputFile.write( list.get( i));
						outputFile.newLine();
					}
					outputFile.close();
					DesktopUtils.openURL(file.getAbsolutePath());
				} catch (IOException ie) {
					// An I/O failure is only logged, and the file is not opened.
					LOG.log(Level.SEVERE, ie.getMessage(), ie);
				}
			}
    	}
		/**
		 * Splits the import log into its newline-terminated lines.
		 */
		private List<String> getLogLines ( StringBuffer importLog) {
			// Example: "a\n\nb\nc" gives ["a", "", "b"]. Empty lines are kept, a '\r' stays in its
			// line, and any text after the last '\n' is not added.
			List<String> list = new ArrayList<String>();
			String str = "";
			for ( int i = 0; i < importLog.length(); i++) {
				if ( importLog.charAt( i) == '\n') {
					list.add( str);
					str = "";
					continue;
				}
				str += importLog.charAt( i);
			}
			return list;
		}
	 }
}
