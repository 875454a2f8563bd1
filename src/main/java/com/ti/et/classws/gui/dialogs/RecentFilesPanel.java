package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;

/**
 * Creates a compact box that contains recently selected files.
 * 
 * 
 */
class RecentFilesPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final int DIVIDER_SIZE = 20;
    private String scrllPrefix = resourceManagement.lookupMessage("wizard.scrll.prefix.name");
    private String listPrefix = resourceManagement.lookupMessage("wizard.list.prefix.name");
    private List<RecentFilesList> lists;
    private static IResourceManagement resourceManagement = Application.getINSTANCE().getAppDelegateManager()
            .getDelegate("classroom").getResourceManager();

    /**
     * Creates a new instance of this panel and uses the provided JList to
     * populate the UI.
     * 
     * @param listOfJList
     *            List may not be null.
     */
    public RecentFilesPanel(List<RecentFilesList> listOfJList) {
        if (null == listOfJList) {
            throw new IllegalArgumentException("List of JList can not be null...");
        }
        lists = listOfJList;

        List<JPanel> jPanels = new LinkedList<JPanel>();
        for (RecentFilesList list : lists) {
            JPanel thisListPanel = new JPanel(new BorderLayout());
            // Set the name of the list.
            JLabel recentListName = new JLabel(((RecentlyFilesModel) list.getModel()).getListName());
            recentListName.setBorder(BorderFactory.createEmptyBorder(5, 1, 0, 1));
            recentListName.setFont(list.getFont().deriveFont(Font.BOLD, list.getFont().getSize() + 1));

            JScrollPane scrollPane = new JScrollPane(list);
            if (list.getName() != null) {
                scrollPane.setName(list.getName().replace(listPrefix, scrllPrefix));
            }

            scrollPane.getViewport().setBackground(UIManager.getColor("text"));
            thisListPanel.add(recentListName, BorderLayout.NORTH);
            thisListPanel.add(scrollPane, BorderLayout.CENTER);

            jPanels.add(thisListPanel);
        }

        // Each panel in jPanels has a label in the north position of its
        // layout that acts as its title.
        if (jPanels.size() > 1 && jPanels.size() < 4) {
            setLayout(new GridLayout(1, 1));
            JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            if (jPanels.size() == 2) {
                // Let's do two.
                split.setTopComponent(jPanels.get(0));
                split.setBottomComponent(jPanels.get(1));
                // Allow the resize to happen evenly at first.
                split.setResizeWeight(0.50D);
                split.setDividerLocation(0.50D);
                split.setDividerSize(RecentFilesPanel.DIVIDER_SIZE);
            } else if (jPanels.size() == 3) {
                JSplitPane split2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                split2.setTopComponent(jPanels.get(1));
                split2.setBottomComponent(jPanels.get(2));
                split.setTopComponent(jPanels.get(0));
                split.setBottomComponent(split2);

                split.setResizeWeight(0.33D);
                split2.setResizeWeight(0.50D);
                split.setDividerLocation(0.33D);
                split2.setDividerLocation(0.50D);
                split.setDividerSize(RecentFilesPanel.DIVIDER_SIZE);
                split2.setDividerSize(RecentFilesPanel.DIVIDER_SIZE);
            }
            add(split);
        } else {
            setLayout(new GridLayout(jPanels.size(), 1));

            for (JPanel panel : jPanels) {
                this.add(panel);
            }
        }
    }

    /**
     * Gets count of selected elements in this panel.
     * 
     * @return Zero indicates no selection.
     */
    public int getSelectionCount() {
        return getSelection().size();
    }

    /**
     * Gets a list of selected items from this panel.
     * 
     * @return LinkedList.
     */
    public List<DeviceFileSelection> getSelection() {
        List<DeviceFileSelection> returnValue = new LinkedList<DeviceFileSelection>();
        for (RecentFilesList list : lists) {
            for (int i : list.getSelectedIndices()) {
                returnValue.add(list.getDeviceFileSelectionAtRow(i));
            }
        }

        return returnValue;
    }

    /**
     * Adds a list selection listener to the jlists that are displayed in this
     * panel.
     * 
     * @param listener
     *            Listener.
     */
    public void addListSelectionListener(ListSelectionListener listener) {
        for (RecentFilesList list : lists) {
            list.getSelectionModel().addListSelectionListener(listener);
        }
    }
}
