/*
 * Builds a modal, non-resizable error dialog that lists the names of users whose items could not
 * be saved, placed between two localized messages and above an OK button. All widgets are created
 * and laid out in the constructor, while show only makes the dialog visible. Names are looked up
 * through the datastore service by user ID, with duplicates removed and first-seen order kept.
 */
package com.ti.et.portfoliows.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.database.User;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.portfoliows.PortfolioApplication;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Modal dialog listing the users whose items could not be saved to the portfolio
 */
public class SaveToPortfolioErrorDialog {
    protected static final Logger LOG = Logger.getLogger(SaveToPortfolioErrorDialog.class.getName());

    private final JDialog dialog;

    /**
     * Creates this dialog
     */
    public SaveToPortfolioErrorDialog(List<EventUser> failedUsers, PortfolioApplication application) {
        final JPanel panel = new JPanel();

        // Three columns: a growing 225dlu content column between 18dlu margins. Nine rows: 10dlu
        // gaps around content rows 2, 4, 6 and 8, with row 4 fixed at 50dlu for the scrolling name
        // list.
        FormLayout layout = new FormLayout("18dlu, fill:225dlu:grow ,18dlu",
                "10dlu, pref, 10dlu, 50dlu, 10dlu, pref, 10dlu, pref, 10dlu");
        // Rows 2 and 8 form a group, so the header message row and the button row get the same
        // height.
        layout.setRowGroups(new int[][] {{ 2, 8 }});
        CellConstraints constraints = new CellConstraints();
        panel.setLayout(layout);

        // The message is wrapped in html tags so the label renders it as HTML, which lets long
        // text wrap inside the fixed-width column.
        JLabel headerMessage = new JLabel("<html>"
                                                  + application.getResourceManager()
                                                               .lookupMessage("action.portfolio.addClassRecordItemToPortfolio.error.multipleFilesSelectedForSingleUser.text1")
                                                  + "</html>", UIManager.getIcon("OptionPane.errorIcon"), JLabel.LEFT);


        JTextArea users = new JTextArea();
        StringBuffer userList = new StringBuffer("");
        List<String> foundNames = new LinkedList<>();
        for (EventUser eventUser : failedUsers) {
            // A failed lookup is logged and that user is skipped, so the dialog still opens with
            // the names that were found.
            try {
                User user = NavCompLocator.getInstance()
                                          .getNavDataStoreService()
                                          .getUserByUserID(eventUser.getUserID());
                String name = user.getLastName() + ", " + user.getFirstName();
                // Two entries with the same last and first name produce one line. For example, two
                // failed entries for one user ID show that user once.
                if (!foundNames.contains(name)) {
                    foundNames.add(name);
                }
            } catch (NavDatastoreException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        // Each name is followed by a newline. An empty failure list, or one where every lookup
        // fails, leaves the text area empty.
        for (String name : foundNames) {
            userList.append(name).append('\n');
        }
        users.setText(userList.toString());
        users.setEditable(false);
        // Moves the caret to the start so the scroll pane opens at the top of the list.
        users.setCaretPosition(0);

        JScrollPane scrollPane = new JScrollPane(users);

        JLabel footerMessage = new JLabel("<html>"
                                                  + application.getResourceManager()
                                                               .lookupMessage("action.portfolio.addClassRecordItemToPortfolio.error.multipleFilesSelectedForSingleUser.text2")
                                                  + "</html>");

        JButton okButton = new JButton(application.getResourceManager()
                                                  .lookupMessage("action.portfolio.addClassRecordItemToPortfolio.ErrorStatusDialog.okButton.text"));
        okButton.addActionListener(new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog field is assigned later in this constructor; a click can only arrive
                // after show, by which time the field is set.
                SaveToPortfolioErrorDialog.this.dialog.dispose();
            }
        });
        okButton.setName("okButton");

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalGlue());

        panel.add(headerMessage, constraints.xy(2, 2));
        panel.add(scrollPane, constraints.xy(2, 4));
        panel.add(footerMessage, constraints.xy(2, 6));
        panel.add(buttonPanel, constraints.xy(2, 8));

        // The main frame becomes the dialog's owner and is used below for centering.
        MainFrame frame = application.getParentApp().getMainFrame();
        dialog = new JDialog(frame,
                application.getResourceManager()
                           .lookupMessage("action.portfolio.addClassRecordItemToPortfolio.error.title"));
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setResizable(false);
        dialog.setModal(true);
        dialog.add(panel);
        // Packing first gives the dialog its final size, which setLocationRelativeTo needs to
        // center it over the frame.
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        // Makes Enter trigger OK.
        dialog.getRootPane().setDefaultButton(okButton);
    }

    /**
     * shows this dialog
     */
    public void show() {
        // Because the dialog is modal, this call blocks the caller until the dialog is disposed
        // through OK or the close button.
        dialog.setVisible(true);
    }
}
