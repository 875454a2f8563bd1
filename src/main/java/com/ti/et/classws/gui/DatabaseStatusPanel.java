package com.ti.et.classws.gui;

import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.content.view.WrappingLinkLabel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DatabaseStatusPanel extends JPanel implements ActionListener {
    private static final long serialVersionUID = 1L;

    /** The message shown in the database offline dialog. */
    private static String message;

    /** The title of the database offline dialog. */
    private static String frameTitle;

    /** Database offline icon at the left side of the status bar. */
    private Icon dbOfflineIcon;
    
	    private IResourceManagement resourceManager=  Application.getINSTANCE().getAppDelegateManager().getDelegate("nav").getResourceManager();

    /**
     * Constructs a new Database Status Panel.
     * 
     * @param frameTitle The title of the frame to be displayed in Message dialog
     * @param toolTip The tool tip to be displayed in case the database is offline
     */
    public DatabaseStatusPanel(String frameTitle, String toolTip) {
        
	dbOfflineIcon  = resourceManager.createImageIcon(
                resourceManager.lookupMessage("statusbar.databaseoffline.smallicon"));

        // Storing the icon to a link label without text.
        WrappingLinkLabel nullLabel = new WrappingLinkLabel("", (ImageIcon) dbOfflineIcon);
        
        Object[] args = { ProductConfig.getAppTitle(), NavOneHomeFactory.getInstance().getDataStoreDirectorySetInFile(),
                ProductConfig.getAppTitle() };
        message = resourceManager.getFormattedString("statusbar.databaseoffline.text", args);
        DatabaseStatusPanel.frameTitle = frameTitle;
        nullLabel.setToolTipText(toolTip);
        nullLabel.addActionListener(this);

        nullLabel.setVisible(true);
        nullLabel.setName(resourceManager.lookupMessage("statusbar.databaseoffline.name"));
        add(nullLabel);
    }

    public static void databaseMsgOffline() {
        JFrame frame = new JFrame();
        JOptionPane.showMessageDialog(frame, message, frameTitle, JOptionPane.WARNING_MESSAGE);
    }
    
    public void actionPerformed(ActionEvent event) {
    	databaseMsgOffline();
    }
}
