/*
 * Holds one table row built from an event user: it looks up the matching User through the nav data
 * store, forms a "Last, First" display name, sets a view icon for resource names ending in .tns in
 * any case, and cuts the path off the submitted resource name to get the file name. Selection and
 * the repeated flag can change later; the event user, file name and time are fixed at
 * construction. Rows compare equal by event user, which lets the table model restore selection
 * across rebuilds.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.User;
import com.ti.eps.nav.integration.NavCompLocator;

import java.io.File;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * This class acts as a data holder for the data column of the table, also takes care of some helper functions
 *
 */
public class DataViewerRow
{
	private Boolean selected;
	private String student;
	private ImageIcon view;
	private final String fileName;
	private final Timestamp time;
	private String formattedTime;
	private User user;
	private Boolean isRepeated;
	private final EventUser eventUser;
	private final StudentName studentName;
	private final FileName fName;
	
	private static final Logger LOG = Logger.getLogger(DataViewerRow.class.getName());
	
	public DataViewerRow(EventUser eventUser)
	{
		this.eventUser = eventUser;
		
		this.selected=false;
		this.isRepeated=false;
		
		user=null;
		
		try
		{
			// Takes the first user found for the ID; any exception, including one from an empty
			// result, is logged as SEVERE and leaves user null, which gives an empty student
			// string.
			user = (User) NavCompLocator.getInstance().getNavDataStoreService().getUsersByUserID(eventUser.getUserID()).get(0);
		}
		catch(Exception e)
		{
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		
		if(user==null)
		{
			this.student="";
		}
		else
			this.student = user.getLastName() + ", " + user.getFirstName();
		
		// Compares the last four characters ignoring case, so "Quiz.TNS" matches; a name shorter
		// than four characters gives a negative offset and no match, and view then stays null.
		if(eventUser.getSubmittedResourceName().regionMatches(true, eventUser.getSubmittedResourceName().length() - 4, ".tns", 0, 4))
		{
			this.view = NavCompLocator.getInstance().getGui().createImageIcon("tns_16.png");
		}
		
		// split treats the separator as a regular expression, and only the text after the last
		// match is kept, so "dir<sep>b.tns" yields "b.tns"; a leftover leading File.separator is
		// then removed.
		String[] fileNameDissected = eventUser.getSubmittedResourceName().split(NavCompLocator.getInstance().getSuportedFilesService().getPathSeparator());
		String tempFileName =fileNameDissected[fileNameDissected.length-1];
		if (tempFileName.startsWith(File.separator)) {
			tempFileName = tempFileName.substring(File.separator.length());
		}
		this.fileName = tempFileName;
		this.time = this.eventUser.getUpdated();
		
		// Created last, after student, fileName and time are set, because both receive this row
		// while it is still being constructed.
		studentName = new StudentName(this); 
		fName = new FileName(this);
	} 
	
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public void setView(ImageIcon view) {
		this.view = view;
	}

	public Boolean isSelected() {
		return selected;
	}

	public StudentName getStudent() {
		
		return studentName;
	}
	
	public String getStudentString() {
		
		return student;
	}
	

	public ImageIcon getView() {
		return view;
	}

	public FileName getFileName() {
		return fName;
	}
	
	public String getFileNameString() {
		return fileName;
	}

	public Timestamp getTime() {
		return time;
	}
	
	public String getFormattedTime() {
		return formattedTime;
	}

	public EventUser getEventUser() {
		return eventUser;
	}
	
	public User getUser(){
		return user;
	}
	
	public void setIsRepeated(Boolean isRepeated){
		this.isRepeated=isRepeated;
	}
	
	public Boolean isRepeated(){
		return this.isRepeated;
	}
	
	
	/**
	 * Selection and the repeated flag play no part, so two rows for the same event user are equal
	 * whatever their state.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof DataViewerRow) {
		return eventUser.equals(((DataViewerRow)o).getEventUser());
		}
		return false;
	}

	public int hashCode()
	{	
		return super.hashCode();
	}
	
}//end DataViewerRow
