package com.ti.et.portfoliows.actions.controller.file;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.table.ClassSummaryTableModel;
import com.ti.et.portfoliows.utils.LocaleUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * This action is able to export the current view as a CSV file
 */
public class ExportCurrentViewAction extends ExportAction {
    
	private static final long serialVersionUID = 4284127618252026606L;


	/** The Logger instance variable. */
    private static final Logger LOG = Logger.getLogger(ExportCurrentViewAction.class.getName());
    
    private StudentPortfolioTable spt;
    
    /**
     * @see com.ti.et.portfoliows.actions.controller.file.ExportAction#ExportAction(IApplication, String)
     * 
     * @param _application
     *            the running application which gets associated with the action
     * @param _name
     *            the action name
     */
    public ExportCurrentViewAction(IApplication _application, String _name) {
        super(_application, _name);
    }
    
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     * 
     * @param e
     *            the action event object
     */
    public void actionPerformed(ActionEvent e) {
        showFileSaveDialog();
    }
    
    /**
     * Displays a {@link JFileChooser} to pick a file to export.
     * After the user approves, the current view is written to the chosen file.
     */
    public void showFileSaveDialog() {
    	// retrieve the classPeriod or Assignment to export
    	String defaultTitle = "";
    	if (this.isAssignmentSummaryNode()) { //exporting Class Summary
        	// The selection event source is expected to be a StudentPortfolioTable; any other
        	// source throws ClassCastException.
        	spt = (StudentPortfolioTable) this.getPortfolioSelectionEvent().getSource();
    	
        	defaultTitle = spt.getClassPeriod().getNameString();
    	}else{ //Exporting a Single Assignment File
    		defaultTitle = this.getCurrentClassRecordEvent().getPortfolioName();
    		// Only the last extension is removed: "Quiz.1.edc" becomes "Quiz.1".
    		if( defaultTitle.indexOf('.') > -1 ){
        		defaultTitle = defaultTitle.substring(0, defaultTitle.lastIndexOf('.'));
        	}
    	}
    	
    	
        super.createExportFileChooserDialog(defaultTitle);
        
        int result = mChooser.showDialog(mApp.getMainFrame());
        if(result == JFileChooser.APPROVE_OPTION) {
            LOG.finer("Aprove to export");
            File f = super.getSelectedExportFile();
            // When shouldCreateFile rejects the file nothing is written, but the chooser's
            // directory is still saved afterwards.
            if(super.shouldCreateFile(f)) {
            	if( this.isAssignmentSummaryNode())
            		exportAssignmentSummary(f);
            	else
            		exportSingleAssignment(f, (ClassQueueHistoryElement) this.getCurrentClassRecordEvent());
            }
        }
        /* save the last directory in userproperties */
        mUserProperty.setUserProperty("export.lastDir", mChooser.getSelectedDirectory());
    }
    
    /**
     * Exports the Class Summary
     * @param f the file to create
     */
    public void exportAssignmentSummary(File f){
    	if (f != null) {
        	try {
        		// write the CSV file
                exportDataToDocument(f);
            } catch (IOException e) {
                super.showInnaccesibleError();
                LOG.log(Level.SEVERE, e.getMessage());
            }
    	}
    }
    
    /**
     * Exports the Single Assignment File
     * @param f the file to create
     */
    public void exportSingleAssignment(File f, ClassQueueHistoryElement classQueueEx){
    	if ( classQueueEx != null ){
        	AssessmentAnalysisModel mModelAnalysis = AssessmentAnalysisTool.loadAAMForPortfolioWS(classQueueEx);
        	JTable mSingleTable = new JTable(new ClassSummaryTableModel(mModelAnalysis, classQueueEx,
        			mApp.getResourceManager()));
        	String suggestedName = classQueueEx.getPortfolioName();
        	mChooser.setSelectedFile(new File(suggestedName));
        	if (f != null) {
        		try {
        			// write the CSV file
        			exportSingle(f,mSingleTable,suggestedName);
        		}catch (IOException e) {
        			super.showInnaccesibleError();
        			LOG.log(Level.SEVERE, e.getMessage());
        		}
        	}
        }
    }
    
    /**
     * Transforms the JTable containing the Class Summary information into a CSV file
     * @param f the file to generate
     * @throws IOException when the file can't be created
     */
    public void exportDataToDocument(File f) throws IOException {
    	// The table is read again from the current selection event, so the export reflects the
    	// view at export time.
    	spt = (StudentPortfolioTable) this.getPortfolioSelectionEvent().getSource();
        TableModel jtf = spt.getMainPortfolioModel();
        FileWriter fw = new FileWriter(f);
        //write Column Names
        for(int i=0; i < jtf.getColumnCount() ;i++){
        		// Each header is wrapped in quotes with a leading space inside them, and every
        		// header and data row ends with a trailing comma.
        		fw.write("\" " + jtf.getColumnName(i) + "\" ," );
        }
        fw.write("\n");
        // One Date is reused and reset for each Timestamp cell, so only the millisecond value
        // carries over and no Date is allocated per cell.
        Date date = new Date(0);
        for(int i=1; i < jtf.getRowCount(); i++){ 
           //rows is started at 1 since the first row is the header
            for(int j=0; j < jtf.getColumnCount() ;j++){
                if(jtf.getValueAt(i, j) != null){
                	// Cells showing the "---" placeholder become empty fields, keeping the column
                	// count of the row unchanged.
                	if(jtf.getValueAt(i, j).toString().equals("---")){
                		fw.write( "," );
                	}else{
                		// From row 3 on, column 0 is always written as escaped text, even when its
                		// value is a Timestamp; rows 1 and 2 still go through the Timestamp check.
                		if(i >=3 && j == 0){//auto-escape the name of the student
                			fw.write( getTextIntoEscapeChars(jtf.getValueAt(i, j).toString()) + "," );
                		}else{
                			if(jtf.getValueAt(i, j) instanceof Timestamp){
        	               		date.setTime(((Timestamp)jtf.getValueAt(i, j)).getTime());
        	               		fw.write(LocaleUtils.getLocalizedMonthDayYearDate(date) + ",");
        	               	}else{
        	               		
        	    				fw.write( getTextIntoEscapeChars(jtf.getValueAt(i, j).toString()) + "," );
        	               	}
                		}
                	}
                }else{
                	fw.write( "," );
                }
            }
            fw.write("");
            fw.write("\n");
        }
        // The data rows are followed by one extra empty line.
        fw.write("\n");
        fw.close();
    }
    /**
     * This method writes the JTable containing a Single Assignment Model into
     * the File
     * @param f the file to write
     * @param table the JTable with the assignment info
     * @param portfolioName the title to be put on the first Row
     * @throws IOException when the file can't be written
     */
    public void exportSingle(File f, JTable table, String portfolioName) throws IOException {

    	TableModel jtf = table.getModel();
        FileWriter fw = new FileWriter(f);
        //write Column Names
        for(int i=0; i < jtf.getColumnCount() ;i++){
        	// The first header cell is replaced by the escaped portfolio name instead of the
        	// model's column name.
        	if ( i == 0 )
        		fw.write(getTextIntoEscapeChars(portfolioName) + ",");
        	else if ( jtf.getColumnName(i).toString().equals( mApp.getResourceManager().lookupMessage(
        			"singleAssignment.column.extraPoints")) )
        		fw.write( mApp.getResourceManager().lookupMessage(
				"singleAssignment.column.extraPoints.export") + "," );
        	else
        		fw.write( jtf.getColumnName(i) + "," );
        }
        fw.write("\n");
       
        for(int i=0; i < jtf.getRowCount(); i++){ 
            for(int j=0; j < jtf.getColumnCount() ;j++){
                // Cells whose text is "true" or "false" in any case are written as empty fields,
                // as are null cells.
                if(jtf.getValueAt(i, j) != null && !jtf.getValueAt(i, j).toString().equalsIgnoreCase("false")
                		&& !jtf.getValueAt(i, j).toString().equalsIgnoreCase("true")){
                	// Only column 0 from row 1 on is escaped; every other value is written as its
                	// raw toString text.
                	if(i >= 1 && j == 0){//auto-escape the name of the student
                		fw.write(getTextIntoEscapeChars(jtf.getValueAt(i, j).toString()) + "," );
                	}else{
                		if(jtf.getValueAt(i, j).toString().equals("---"))
                    		fw.write(",");
                    	else
                    		fw.write(jtf.getValueAt(i, j).toString() + "," );
                	}
                }else{
                	fw.write( "," );
                }
            }
            fw.write("\n");
        }
        fw.close();
        
    }

}
