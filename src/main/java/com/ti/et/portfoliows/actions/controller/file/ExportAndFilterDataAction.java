/*
 * Exports the student portfolio table to a CSV file, keeping only the assignment columns picked in
 * an export wizard. actionPerformed captures the table from the current perspective, shows the
 * wizard, and calls showFileSaveDialog when any assignment was picked. showFileSaveDialog uses the
 * inherited chooser and file checks, then calls exportDataToDocument. The writer emits a localized
 * header, one row of values from model row 2, and one row per student, with names and school ID
 * fetched from the data store. studentPanelTable and selectedAssignmentsList are shared across
 * these calls, and clear resets both.
 */
package com.ti.et.portfoliows.actions.controller.file;

import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.database.User;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.gui.ExportWizard;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.model.PortfolioItemGroup;
import com.ti.et.portfoliows.model.PortfolioTableModel;
import com.ti.et.portfoliows.utils.LocaleUtils;
import com.ti.et.portfoliows.view.PortfolioPerspective;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

public class ExportAndFilterDataAction extends ExportAction {

    private static final long serialVersionUID = 7670569709121977640L;
    private static final Logger LOG = Logger.getLogger(ExportAndFilterDataAction.class.getName());
    private static final int LASTNAME_COLUMN = 0;
    private static final int FIRSTNAME_COLUMN = 1;
    private static final int STUDENTID_COLUMN = 2;
    /**
     * Serves both as the first model row exported and as the offset from an export column to its
     * model column.
     */
    private static final int DATE = 2;

    /**
     * Filled from the wizard; an assignment column is written only when its item group is in this
     * list.
     */
    private List<PortfolioItemGroup> selectedAssignmentsList = new ArrayList<>();
    private StudentPortfolioTable studentPanelTable;

    public ExportAndFilterDataAction(IApplication pApp, String pName) {
        super(pApp, pName);
    }

    @Override
    public void actionPerformed(ActionEvent pActionEvent) {

        PortfolioPerspective selectPerspective = ((PortfolioPerspective) ((PortfolioApplication) mApp).getPerspective());

        if (selectPerspective != null) {
            studentPanelTable = selectPerspective.getPanelArea().getPortfolioPanel().getStudentPortfolioTable();
            // The wizard works on the table's main model, and its selection is read after
            // setVisible returns.
            ExportWizard lExportWizard = new ExportWizard(mApp.getMainFrame(), studentPanelTable.mainPortfolioModel, mApp);
            lExportWizard.setLocationRelativeTo(mApp.getMainFrame());
            lExportWizard.setVisible(true);

            selectedAssignmentsList = lExportWizard.getSelectedAssignments();

            // With nothing selected, no save dialog appears and nothing is written.
            if (!selectedAssignmentsList.isEmpty()) {
                showFileSaveDialog();
            }

        }

    }
    /**
     * Shows the save file chooser and exports the selected assignments to the chosen file
     */
    public void showFileSaveDialog() {

        // The chooser's default file name is the class period name plus the export extension.
        super.createExportFileChooserDialog(studentPanelTable.getClassPeriod().getNameString());
        int lOption = mChooser.showDialog(mApp.getMainFrame());
        
        if (lOption == JFileChooser.APPROVE_OPTION) {

        	LOG.fine("Aprove Custom Export");
        	File lSelectedFile = super.getSelectedExportFile();
        	try {
		        // Writing happens only after the overwrite confirmation and parent-folder checks
		        // pass; an IOException while writing shows the same inaccessible-file error and is
		        // logged.
		        if (super.shouldCreateFile(lSelectedFile))
		        {
		        	exportDataToDocument(lSelectedFile);
		        }
        	} catch (IOException ioex) {
				super.showInnaccesibleError();
        		LOG.log(Level.SEVERE, ioex.getMessage());
        	}
        }
        
        // The chooser's folder is saved as export.lastDir even when the dialog was cancelled, so
        // the next export starts there.
        mUserProperty.setUserProperty("export.lastDir", mChooser.getSelectedDirectory());
    }

    public void exportDataToDocument(File pFile) throws IOException {

        PortfolioTableModel lPortfolioModel = studentPanelTable.mainPortfolioModel;
        FileWriter lWriter = new FileWriter(pFile);

        // Export column i runs from 0 through the model's column count; columns 0 to 2 are fixed
        // name and ID headings, and each later column i maps to item group i-3 and model column
        // i-2, e.g. i=3 uses group 0 and the name of model column 1.
        for (int i = 0; i <= lPortfolioModel.getColumnCount(); i++) {
            switch (i) {
                case (LASTNAME_COLUMN):
                    lWriter.write(mApp.getResourceManager().lookupMessage("action.portfolio.customExport.lastName") + COMMA_SEPARATOR);
                    break;
                case (FIRSTNAME_COLUMN):
	                    lWriter.write(mApp.getResourceManager().lookupMessage("action.portfolio.customExport.firstName") + COMMA_SEPARATOR);
	                    break;
	            case (STUDENTID_COLUMN):
		                lWriter.write(mApp.getResourceManager().lookupMessage("action.portfolio.customExport.studentId") + COMMA_SEPARATOR);
		                break;
                default:
                    if (selectedAssignmentsList.contains(lPortfolioModel.getPortfolioItemGroups().get(i - 3))) {
                        // Column names are quoted because they may hold commas or quotes.
                        lWriter.write(getTextIntoEscapeChars(lPortfolioModel.getColumnName(i - DATE)) + COMMA_SEPARATOR);
                    }
                    break;
            }
        }
        
        lWriter.write(NEW_LINE);

        User user = null;

        // Rows start at model row DATE (2), which gets empty name and ID fields; each later row r
        // belongs to the student at index r-3, e.g. row 3 is student 0.
        for (int lRowIndex = DATE; lRowIndex < lPortfolioModel.getRowCount(); lRowIndex++) {

            for (int lColumnIndex = 0; lColumnIndex <= lPortfolioModel.getColumnCount(); lColumnIndex++) {
                //Get User information to export if LastNameColumn and we are not on the headers
                if (lColumnIndex == LASTNAME_COLUMN && lRowIndex > DATE) {
                    // user is reset on each row, so a failed or skipped lookup leaves empty name
                    // fields instead of the previous student's; a negative ID skips the lookup
                    // entirely.
                    user = null;
                    int lStudentID = lPortfolioModel.getStudentId(lRowIndex - 3);
                    if (lStudentID > -1) {
                        try {
                            user = NavCompLocator.getInstance().getNavDataStoreService().getUserByUserID(lStudentID);
                        } catch (NavDatastoreException e) {
                        	// A data store error is logged, and the row is still written with
                        	// blank name and ID fields.
                        	LOG.log(Level.SEVERE, e.getMessage(), e);
                        }
                    }
                }
                //Do Not export first row of data or add a comma
                switch (lColumnIndex) {
                    case (LASTNAME_COLUMN):
                        if (lRowIndex == DATE) {
                            lWriter.write(COMMA_SEPARATOR);
                        } else {
                            lWriter.write((user == null ? "" : getTextIntoEscapeChars(user.getLastName())) + COMMA_SEPARATOR);
                        }
                        break;
                    case (FIRSTNAME_COLUMN):
                        if (lRowIndex == DATE) {
                            lWriter.write(COMMA_SEPARATOR);
                        } else {
                            lWriter.write((user == null ? "" : getTextIntoEscapeChars(user.getFirstName())) + COMMA_SEPARATOR);
                        }
                        break;
                    case (STUDENTID_COLUMN):
                        if (lRowIndex == DATE) {
                            lWriter.write(COMMA_SEPARATOR);
                        } else {
                            lWriter.write((user == null ? "" : getTextIntoEscapeChars(user.getSchoolStudentID())) + COMMA_SEPARATOR);
                        }
                        break;
                    default:
                        if (selectedAssignmentsList.contains(lPortfolioModel.getPortfolioItemGroups().get(lColumnIndex - 3))) {
                            // A Timestamp cell is written as a localized month-day-year date, a
                            // cell showing the no-score marker as an empty field, and anything
                            // else as quoted text.
                            Object lTimestamp = lPortfolioModel.getValueAt(lRowIndex, lColumnIndex - DATE);
                            if (lTimestamp instanceof Timestamp) {
                                lWriter.write(LocaleUtils.getLocalizedMonthDayYearDate(new Date(((Timestamp) lTimestamp).getTime())) + COMMA_SEPARATOR);
                            } else if (lTimestamp.toString().equals(NO_SCORE_INDICATOR)) {
                                lWriter.write(COMMA_SEPARATOR);
                            } else {
                                lWriter.write(getTextIntoEscapeChars(lTimestamp.toString()) + COMMA_SEPARATOR);
                            }
                        }
                        break;
                }
            }
            // Every field ends with a comma, so each data line carries a trailing separator before
            // its line break.
            lWriter.write(NO_SCORE_TO_SHOW);
            lWriter.write(NEW_LINE);
        }
        // A blank line ends the file before the writer is closed, which flushes the buffered text
        // to disk.
        lWriter.write(NEW_LINE);
        lWriter.close();
    }

    @Override
    public void clear()
    {
    	// Drops the wizard selection and the table reference, so the next export must go through
    	// actionPerformed again.
    	selectedAssignmentsList.clear();
    	studentPanelTable = null;
    }
}
