/*
 * Builds a panel that stacks a bold header above an ImportMapDialog and holds a completion flag
 * that callers set and read. The constructor adds the header from createHeaderPanel at the top and
 * the mapping panel in the center, and getImportPanel returns that same panel instance. The header
 * text is looked up through the resource manager of the "classroom" delegate, which is resolved
 * once when the class loads.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.ClassApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Panel with a header and the field mapping panel used when
 * importing students from a csv file
 * 
 */
public class MapFieldsDialog extends JPanel {
	private static final long serialVersionUID = 110147568913458659L;
	private ImportMapDialog mapPanel;
	private boolean isUpdateComplete;
	/**
	 * This runs at class load, so the "classroom" delegate must already be registered when the
	 * class is first used; the cast throws if the delegate is not a ClassApplication.
	 */
	private static ClassApplication classApp = (ClassApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom");
	private final IResourceManagement mResourceManager = classApp.getResourceManager();
	private final String IMPORT_TEXT_HEADER = mResourceManager.lookupMessage("ImportStudent.csv.dialog.header");
	private static final Logger LOG = Logger.getLogger(MapFieldsDialog.class.getName());
	
	MapFieldsDialog() {
		mapPanel = new ImportMapDialog();
		// Each new panel starts with the flag false until a caller sets it.
		isUpdateComplete = false;
		this.setLayout(new BorderLayout());
		this.add(createHeaderPanel(), BorderLayout.NORTH);
		this.add(mapPanel, BorderLayout.CENTER);
	}
	
	public ImportMapDialog getImportPanel() {
		return mapPanel;
	}
	
	private JPanel createHeaderPanel()
	{
		JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JTextPane textPanel = new JTextPane();
		textPanel.setPreferredSize(new Dimension(300, 19));
		textPanel.setEditable(false);
        StyledDocument doc= (StyledDocument) textPanel.getDocument();
        SimpleAttributeSet att=new SimpleAttributeSet();
        StyleConstants.setFontSize(att, 15);
        StyleConstants.setBold(att, true);
        try {
			// The new pane is empty, so doc.getLength() is zero and the 15-point bold attributes
			// cover the whole header text.
			doc.insertString(doc.getLength(), IMPORT_TEXT_HEADER, att);
		} catch (BadLocationException e) {
			// A failed insert is only logged, so the panel is still built with a blank header.
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		headerPanel.add(textPanel);
		// A fixed 200 by 18 spacer follows the text in the left-aligned row.
		headerPanel.add(Box.createRigidArea(new Dimension(200, 18)));
		
		return headerPanel;
	}
	/**
	 * Method to save the state of the importing of students.
	 */
	public void setIsUpdateComplete(boolean updateCompleteValue) {
		this.isUpdateComplete = updateCompleteValue;
	}
	
	/**
	 * retrieve the update value to see if the table was successfully updated
	 * with all of the import students.
	 */
	public boolean getIsUpdateComplete() {
		return this.isUpdateComplete;
		
	}
}
