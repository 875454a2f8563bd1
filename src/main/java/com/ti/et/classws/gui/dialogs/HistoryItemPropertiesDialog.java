/*
 * Shows a modal, non-resizable dialog that describes one class-queue history entry: a titled panel
 * of detail labels above a read-only table of recipients with a yes or no status. The constructor
 * builds the close action first. createContent then sets the title and button bar and calls
 * addDetails. addDetails reads the entry's name, file size, timestamp, status and recipients,
 * picks column and date labels from the entry's action code, and lays the rows out in a
 * FormLayout. Escape, Enter on the default button and the close button all run the same action,
 * which disposes the dialog.
 */
package com.ti.et.classws.gui.dialogs;

import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.JTIButton;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class HistoryItemPropertiesDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private ClassQueueHistoryElement cqhe;
    /**
     * Created before createContent runs, because both the close button and the Escape binding use
     * it.
     */
    private final Action closeAction;
    private JPanel ret;
    private IResourceManagement resourceManagement;

    public HistoryItemPropertiesDialog(
            ClassQueueHistoryElement classQueueHistoryElement) {
        super(Application.getINSTANCE().getMainFrame(), true);
        this.cqhe = classQueueHistoryElement;
        resourceManagement = Application.getINSTANCE().getAppDelegateManager().getDelegate(
        		"classroom").getResourceManager();
        closeAction = new AbstractAction(resourceManagement.
                                    lookupMessage("history.props.close.text")) 
        {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                HistoryItemPropertiesDialog.this.dispose();
            }
        };
        
        getContentPane().add(createContent());

        KeyStroke closeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Binding at WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever child has
        // focus.
        this.getRootPane().getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW).put(closeKey, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", closeAction);
        
        // Pack sizes the dialog to its content before it is centered on the main frame.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JPanel createContent() {
        ret = new JPanel(new BorderLayout());
        ret.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));

        setResizable(false);
       
        // A null entry gives an empty display name in the title.
        setTitle(
                MessageUtils.formatMessage(
                        "history.props.title",
                    	(cqhe != null ? cqhe.getDisplayName().toString() : ""))
        );

        JTIButton closeButton = new JTIButton(closeAction);
        closeButton
                .setMnemonic(MessageUtils
                        .lookupMnemonic("history.props.border.fileProperties.mnemonic"));

        ret.add(addDetails(), BorderLayout.CENTER);
       
        
        ret.add(ButtonBarFactory.buildCloseBar(closeButton),
                BorderLayout.SOUTH);
        // Making the close button the default lets Enter close the dialog.
        this.getRootPane().setDefaultButton(closeButton);
             
        return ret;
    }

    private JPanel addDetails(){
        boolean appVarFile = false;
        String appVarName = null;
        String appVarLabel = null;
        String name = cqhe.getObjectName().toString();
        String size = "";
        // Size comes from the file on disk, and File.length gives 0 for a missing file, shown as
        // "0 b". Above 1000 bytes the raw kilobyte value is shown: 2500 bytes gives "2.5 Kb".
        // Exactly 1000 bytes gives k of 1.0, which is not above 1, so it shows "1000 b".
        if(null!=cqhe.getPathFilename()) {
            File f = new File(cqhe.getPathFilename());
            long filesize= f.length();
            NumberFormat df = new DecimalFormat("#.###");
            double k = ((double)filesize)/1000;
            df.format(k);
            if(k > 1)
                size = ((double)k)+" Kb";
            else
                size = filesize+" b";
        }


        // For learning-check files, show the file name after the last backslash and the learning check type
        if(name.toLowerCase().endsWith(".edc")){
            appVarName = cqhe.getPathFilename().substring(cqhe.getPathFilename().lastIndexOf('\\')+1, cqhe.getPathFilename().length());
            appVarLabel = resourceManagement.lookupMessage("history.props.learningCheckCreator.type");
            appVarFile = true;
        }

        String dateLabel = "";
        
        Date queued = cqhe.getAddedToQueue();
        
        // A null recipient list counts as empty and gives a table with no rows.
        List users = cqhe.getRecipientList();
        int numUsers = 0;
        if (users != null)
        	numUsers = users.size();
        String secondColTitle = null;
    
        // The action code picks the second column heading and the date label. Code 13 also blanks
        // the name, and every listed code but 0 blanks the size. A code not listed here leaves the
        // heading null and the date label empty.
        if(cqhe.getAction() == 13){
        	secondColTitle = resourceManagement.
                    lookupMessage("history.props.statusTable.participated");
            dateLabel = resourceManagement.
                    lookupMessage("history.props.details.dateSent");
            name = "";
            size = "";
        } else if(cqhe.getAction() == 0 ||
        		 cqhe.getAction() == 3 ){
        	secondColTitle = resourceManagement.
        			lookupMessage("history.props.statusTable.received");
        	
        	dateLabel = resourceManagement.
        	lookupMessage("history.props.details.dateSent");
        	if(cqhe.getAction() == 3){
        		size = "";
        	}
        } else if(cqhe.getAction() == 1){
        	secondColTitle = resourceManagement.
        	lookupMessage("history.props.statusTable.collected");
        	
        	dateLabel = resourceManagement.
        	lookupMessage("history.props.details.dateCollected");
        	size = "";
        	
        } else if (cqhe.getAction() == 2){
        	secondColTitle = resourceManagement.
        	lookupMessage("history.props.statusTable.deleted");
        	
        	dateLabel = resourceManagement.
        	lookupMessage("history.props.details.dateDeleted");
        	size = "";
        
        } else if (cqhe.getAction() == 15){
        	secondColTitle = resourceManagement.
        	lookupMessage("history.props.statusTable.deleted");
        	
        	dateLabel = resourceManagement.
        	lookupMessage("history.props.details.dateDeleted");
        	size = "";
        	
        } else if (cqhe.getAction()== 5){
        	secondColTitle = resourceManagement.
        	lookupMessage("history.props.statusTable.collected");
        	
        	dateLabel = resourceManagement.
        	lookupMessage("history.props.details.dateSent");
        	size = "";
        
        }
        
        // One row per recipient id: a display name and a localized yes or no, where yes means the
        // per-user status is 1.
        Object[][] userTable = new Object[numUsers][2];
        for (int i = 0; i < numUsers; ++i) {
            Student user = NavCompLocator.getInstance().getHostModelManager().getRoster().getStudentById((String)users.get(i)); 
            String yes = "";
            if(cqhe.getUserStatus((String)users.get(i)) == 1){
            	yes = resourceManagement.
            	lookupMessage("history.props.statusTable.yes");

	        } else {
	        	yes = resourceManagement.
	        	lookupMessage("history.props.statusTable.no");
	        	}

            if (user != null){
                // Roster students show as last name, a comma, the first initial and a period;
                // charAt(0) needs a non-empty first name.
                userTable[i] = new Object[] { 
                        user.getLastName()
                        + ", "
                        + user.getFirstName().charAt(0)
                        + ".", yes};
            } else {
                // fall back to the recipient id when the student is not in the roster
                userTable[i] = new Object[] { users.get(i), yes };
            }
        }

       
        StatusTable statusTable = new StatusTable(userTable, new Object[] { 
        							resourceManagement.lookupMessage("history.props.statusTable.targeted"), secondColTitle});

        JScrollPane statusTableScroller = new JScrollPane(statusTable);

        // Odd rows hold content and even rows are gaps. Tracing currentRow for action 0 without a
        // learning-check file gives name 1, size 3, date 5, status 7 and the table in row 9, the
        // grow row. For other codes the table sits in row 7 and row 9 stays empty.
        String rowSpec = "p, 4dlu, p, 4dlu, p, 4dlu, p, 4dlu, pref:grow, 6dlu";
        if(appVarFile)
            rowSpec = "p, 4dlu, p, 4dlu, p, 4dlu, p, 4dlu, p, 4dlu, p, 4dlu, pref:grow, 6dlu";
            
        FormLayout layout = new FormLayout("20dlu, left:pref, 20dlu",
                rowSpec);
        // Row groups give the listed label rows equal heights; the group widens to include row 7
        // when the size row is added.
        layout.setRowGroups(new int[][] { { 1, 3, 5 } });
        JPanel detailsPane = new JPanel(layout);
        detailsPane.setBorder(BorderFactory
                .createTitledBorder(resourceManagement.
                        lookupMessage("history.props.border.fileProperties")));

        CellConstraints cc = new CellConstraints();

        int currentRow=1;
        detailsPane.add(getLabel(resourceManagement.
                lookupMessage("history.props.details.name")+name), cc.xy(2, currentRow)); 
        // Only action 0 shows the size, which pushes every later row down by two.
        if(cqhe.getAction() == 0){
        	layout.setRowGroups(new int[][]{{1,3,5,7}});
        	detailsPane.add(getLabel(
        			resourceManagement.lookupMessage("history.props.details.size")
        			+ size), cc.xy(2, currentRow+=2));
        }
        // DateFormat.getInstance uses the default locale's short date and time style.
        detailsPane.add(getLabel(dateLabel+
                DateFormat.getInstance().format(queued)),
                cc.xy(2, currentRow+=2));

        detailsPane.add(getLabel(resourceManagement.
                lookupMessage("history.props.details.status")+
                cqhe.getStatus()), cc.xy(2,currentRow+=2));

        // The learning-check name and type rows follow the status row, so the table moves down by
        // four rows.
        if(appVarFile){
            detailsPane.add(getLabel(resourceManagement.
                    lookupMessage("history.props.details.appVarName")+appVarName),
                    cc.xy(2, currentRow+=2));
            detailsPane.add(getLabel(resourceManagement.
                    lookupMessage("history.props.details.appVarType")+appVarLabel),
                    cc.xy(2, currentRow+=2));
        }
        detailsPane.add(statusTableScroller, cc.xy(2, currentRow+=2));   
        
        return detailsPane;
    }

    private JLabel getLabel(String s){
        return new JLabel(s);
    }


    /**
     * Display-only table: it is not focusable, is disabled and has no cell selection, with a
     * preferred viewport of 300 by 200 pixels inside the scroll pane.
     */
    private class StatusTable extends JTable {
        private static final long serialVersionUID = 1L;
        StatusTable(final Object[][] rows, final Object[] columnTitle) {
            super(rows, columnTitle);
            setFocusable(false);
            // disable table interaction
            setCellSelectionEnabled(false);
            setEnabled(false);
            setPreferredScrollableViewportSize(new Dimension(300, 200));
        }     
    }
}
