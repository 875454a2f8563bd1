/*
 * Shows the closing page of the add-classes wizard: three resource strings from the classroom
 * delegate in a read-only, transparent text pane, each followed by a blank line. The strings are
 * read when the instance is created, and the constructor only builds and adds the pane.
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
import javax.swing.text.StyledDocument;

public class AddClassesFinishDialog  extends JPanel{

    private static final long serialVersionUID = 448476521372331854L;

    // The resource manager used to get resources such as strings
    private IResourceManagement mResourceManager = Application.getINSTANCE().
            getAppDelegateManager().getDelegate("classroom").getResourceManager();

    /**
     * Field initializers run in declaration order, so mResourceManager must stay declared above
     * these labels, or they would read it while it is still null.
     */
    private String label1 = mResourceManager
            .lookupMessage("addClassesFinishDialog.details.text1");
       
    private String label2 = mResourceManager
        .lookupMessage("addClassesFinishDialog.details.text2");
	

    private String label3 = mResourceManager
        .lookupMessage("addClassesFinishDialog.details.text3");
    
    private static final Logger LOG = Logger.getLogger(AddClassesFinishDialog.class.getName());

    /**
     * Creates a new instance of AddClassesFinishDialog
     */
    AddClassesFinishDialog() {	    	    
        initUI();		
    }

    private void initUI() {

        JTextPane textPane = new JTextPane();
        // The pane sits in the panel's default flow layout, which gives it this preferred size of
        // 600 by 200 instead of a size taken from its text.
        textPane.setPreferredSize(new Dimension(600,200));
        textPane.setBackground(new Color(0,0,0,0));
        StyledDocument sd = textPane.getStyledDocument();
        try {
            sd.insertString(sd.getLength(), label1, null);
            sd.insertString(sd.getLength(), "\n\n", null);
            sd.insertString(sd.getLength(), label2, null);
            sd.insertString(sd.getLength(), "\n\n", null);
            sd.insertString(sd.getLength(), label3, null);
            sd.insertString(sd.getLength(), "\n\n", null);
        } catch (BadLocationException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }

        textPane.setEditable(false);
        this.add(textPane);

    }    
}
