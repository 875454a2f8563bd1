package com.ti.et.classws.gui;

import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.content.view.WrappingLinkLabel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ClientsConnectedPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * The polling thread.<br>
     * 
     */
    private static final ClientsConnectedPollingThread CONNECTED_HH_THREAD = ClientsConnectedPollingThread.getInstance();

    /** The link label showing the connected clients count. */
    private WrappingLinkLabel clientsButton;

    /** The text string for the label. */
    private String str;

    /** Inital count of handhelds. */
    private static final int INTIAL_COUNT = 0;

    /** Network manager icon at left side of the status bar. */
    private final Icon networkManagerIcon;

    private final IResourceManagement resourceManager;

    // Action manager providing the Network Manager action for the link.
    private final NavigatorActionManager navActionManager = (NavigatorActionManager) Application.getINSTANCE().getParentApp().getAppDelegateManager()
            .getDelegate("nav").getActionManager();

    /** Constructs a new clients connected panel. */
    public ClientsConnectedPanel() {
        resourceManager = Application.getINSTANCE().getAppDelegateManager().getDelegate("nav").getResourceManager();
        networkManagerIcon = resourceManager.createImageIcon(resourceManager.lookupMessage("statusbar.networkmanager.smallicon"));

        createStatusPanel();

        CONNECTED_HH_THREAD.addPanelInstance(this);
    }

    public void clear() {
        CONNECTED_HH_THREAD.removePanelInstance(this);
    }

    /** Creates the clients connected status panel. */
    private void createStatusPanel() {

        // Storing the icon to a button with the link text.
        clientsButton = new WrappingLinkLabel("0 Clients Connected", (ImageIcon) networkManagerIcon);
        setLayout(new JideBoxLayout(this));

        clientsButton.setVerticalAlignment(SwingConstants.CENTER);
        clientsButton.setFont(new Font(null));
        clientsButton.setAction(navActionManager.getAction("action.navigatorws.file.networkMgr"));

        str = resourceManager.lookupMessage("statusbar.networkmanager.clientsconnected.text");
        updateStatusPanel(INTIAL_COUNT);

        clientsButton.setIcon(networkManagerIcon);
        clientsButton.setName(resourceManager.lookupMessage("statusbar.networkmanager.clientsconnected.name"));

        removeAll();
        validatePanel();
        add(clientsButton);
        validatePanel();
    }

    /**
     * Updates the count on the link label in the status panel.
     * 
     * @param handHeldCount The current count of handhelds connected.
     */

    void updateStatusPanel(int handHeldCount) {
        clientsButton.setText(handHeldCount + " " + str);
    }

    /** validates and shows the status panel again. */
    private void validatePanel() {
        validate();
        repaint();
    }
}
