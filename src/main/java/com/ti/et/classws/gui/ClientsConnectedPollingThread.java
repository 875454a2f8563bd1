package com.ti.et.classws.gui;

import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.phoenix.network.Network;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

// Polling thread used to get the client count from the communication proxy
// and update the count on the GUI
class ClientsConnectedPollingThread extends Thread implements NspireNetworkInterfaceAvailabilityListener {

    /** The list of ClientsConnectedPanels instances. */
    private final static List<ClientsConnectedPanel> PANELS_INSTANCES = new ArrayList<ClientsConnectedPanel>();

    /** Wait time in milliseconds to refresh status bar. */
    private static final int WAIT_TIME_TO_REFRESH_STATUS_BAR = 1000;

    /** The singleton instance of ClientsConnectedPollingThread. */
    private static final ClientsConnectedPollingThread INSTANCE = new ClientsConnectedPollingThread(WAIT_TIME_TO_REFRESH_STATUS_BAR);

    /**
     * Get the instance of the shared polling thread and starts it if necessary.<br>
     * 
     * @return The instance of the shared polling thread.
     */
    static ClientsConnectedPollingThread getInstance() {
        // Register as listener before starting, so a proxy announced while the thread waits is
        // stored; the thread is started only while it is not alive.
        if (false == INSTANCE.isAlive()) {
            Network.getInstance().addNspireNetworkInterfaceAvailabilityListener(INSTANCE);
            INSTANCE.start();
        }

        return INSTANCE;
    }

    /** The comm proxy. */
    private ICommProxy commproxy;

    /** Time to sleep between polls to handheld count. */
    private final int timeBetweenPolls;

    /** Constructs a new Clients Connected PollingThread. */
    private ClientsConnectedPollingThread(final int timeBetweenPolls) {
        super("ClientsConnectedPollingThread"); // Calls thread constructor.
        this.timeBetweenPolls = timeBetweenPolls;
    }

    /** Runs the Clients Connected PollingThread. */
    @Override
    public void run() {
        while (true) {
            try {
                // The proxy stays null until nspireNetworkInterfaceAvailable is called; if
                // initialization fails, the thread keeps waiting and the panels are never updated.
                if (null == commproxy) {
                    // No communication proxy yet. Wait for the next poll.
                    sleep(timeBetweenPolls);
                    continue;
                }

                // Push the current count of connected nodes to the panels.
                fireNewConnectedNodesInfoAvailable(commproxy.getConnectedNodes().length);

                // Wait for the next poll.
                sleep(timeBetweenPolls);
            } catch (Exception ex) {
                // Ignored; polling continues after the usual wait.
                try {
                    // Wait here too, so a failure that repeats on every pass, from the proxy or
                    // the panel update, does not loop without pause.
                    sleep(timeBetweenPolls);
                } catch (InterruptedException ie) {
                    // Ignored; polling continues.
                }
            }
        }
    }

    /**
     * Adds a client connect panel instance.<br>
     * 
     * @param panel Client connect panel instance to add.
     */
    void addPanelInstance(final ClientsConnectedPanel panel) {
        // Duplicates are kept; a panel added twice is updated twice per poll and needs two
        // removals.
        PANELS_INSTANCES.add(panel);
    }

    /**
     * Removes a client connect panel instance.<br>
     * 
     * @param panel Client connect panel instance to remove.
     */
    void removePanelInstance(final ClientsConnectedPanel panel) {
        PANELS_INSTANCES.remove(panel);
    }

    /**
     * Handles the new connected Nodes/Client's information from poller thread.
     * 
     * @param connectedCount The current count of handhelds connected.
     */
    private void fireNewConnectedNodesInfoAvailable(final int connectedCount) throws InvocationTargetException, InterruptedException {

        // Update the panels on the event dispatch thread and wait until done.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {

                // Update the client count on every registered panel.
                for (ClientsConnectedPanel panel : PANELS_INSTANCES) {
                    panel.updateStatusPanel(connectedCount);
                }
            }
        });
    }

    /**
     * Stores the communication proxy once the network interface is available.
     * 
     * @param commproxy The communication proxy.
     */
    @Override
    public void nspireNetworkInterfaceAvailable(final ICommProxy commproxy) {
        // A later call replaces the proxy; the next poll uses the new one.
        this.commproxy = commproxy;
    }

    /**
     * Called when the network interface failed to initialize.
     * 
     * @param message A human readable error message for this error.
     * @param methodEx A reference to the exception that was thrown.
     */
    @Override
    public void nspireNetworkInterfaceInitException(final String message, final Throwable methodEx) {
        // Cannot get count info.
    }
}
