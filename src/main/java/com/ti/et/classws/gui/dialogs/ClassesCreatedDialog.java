/*
 * Shows a fixed confirmation message: five localized strings from the "classroom" resource
 * manager, laid out as bold 15-point headings with 12-point text beneath, in a read-only text
 * pane. The pane sits in a left-aligned inner panel, and everything is built once by the
 * constructor through initUI.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class ClassesCreatedDialog extends JPanel
{
	private static final long serialVersionUID = 448476521372331854L;

	/**
	 * Field initializers run in declaration order, so this must stay above the label fields that
	 * read from it; it is resolved again for each new instance.
	 */
	private IResourceManagement mResourceManager = Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
	private String label1 = mResourceManager.lookupMessage("addClassDialog.addedClasses.text1");
	private String label2 = mResourceManager.lookupMessage("addClassDialog.addedClasses.text2");
	private String label3 = mResourceManager.lookupMessage("addClassDialog.addedClasses.text3");
	private String label4 = mResourceManager.lookupMessage("addClassDialog.addedClasses.text4");
	private String label5 = mResourceManager.lookupMessage("addClassDialog.addedClasses.text5");
	
	private static final Logger LOG = Logger.getLogger(ClassesCreatedDialog.class.getName());
	
	/**
	 * Package-private, so only classes in this package, such as the wizard descriptor, can create
	 * the panel.
	 */
	ClassesCreatedDialog()
	{
		initUI();
	}
	
	private void initUI(){
		setLayout(new FlowLayout(FlowLayout.LEFT));
	    final JPanel messagePane = new JPanel();
	    messagePane.setLayout(new FlowLayout(FlowLayout.LEFT));
	    
	    final JTextPane textPane = new JTextPane();
	    textPane.setPreferredSize(new Dimension(490, 490));
	    textPane.setEditable(false);
	    // The cast relies on JTextPane's default document being a StyledDocument.
	    final StyledDocument doc = (StyledDocument)textPane.getDocument();	    
	    final SimpleAttributeSet associated_style = new SimpleAttributeSet();
	    StyleConstants.setFontSize(associated_style, 12);	    
	    final SimpleAttributeSet header_style = new SimpleAttributeSet();
	    StyleConstants.setFontSize(header_style, 15);
	    StyleConstants.setBold(header_style, true);	    
	    try
	    {	    	
	    	// Every insert goes in at doc.getLength(), so the pieces appear in call order:
	    	// heading, text, blank line, heading, text, blank line, then the closing line.
	    	doc.insertString(doc.getLength(), label1, header_style);
	    	doc.insertString(doc.getLength(), "\n", null); 
	    	doc.insertString(doc.getLength(), label2, associated_style); 
	    	doc.insertString(doc.getLength(), "\n\n", null);
	    	doc.insertString(doc.getLength(), label3, header_style);
	    	doc.insertString(doc.getLength(), "\n", null);
	    	doc.insertString(doc.getLength(), label4, associated_style); 
	    	doc.insertString(doc.getLength(), "\n", null);
	    	doc.insertString(doc.getLength(), "\n", null);
	    	// Null attributes leave the closing line in the pane's default style, not the heading
	    	// or body style.
	    	doc.insertString(doc.getLength(), label5, null);
	    }
	    catch(final BadLocationException e)
	    {	    	
	    	// A failure is only logged; the pane is still added, holding whatever text went in
	    	// before the error.
	    	LOG.log(Level.SEVERE, e.getMessage(), e);
	    }	    
	    messagePane.add(textPane);
	    add(messagePane);	
	}//end initUi
}
