package com.ti.et.reviewws.contributionListPlugin;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.datatypes.ChoiceConverter;
import com.ti.education.nspirejdk.activity.datatypes.ChoicesConverter;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.et.reviewws.ReviewWSAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class ActivityContributionTableModel extends AbstractTableModel {
	private static final int VISIBLE_COLUMN_WIDTH = 22;
	private static final long serialVersionUID = 1L;
	public static final int VISIBLE_COL_INDX   = 0; //column index of the visible field (checkbox)
	public static final int STUDENT_COL_INDX   = 1; //column index of the student display field 
	public static final int RESPONSE_COL_INDX  = 2; //column index of the response field
	public static final int TIME_COL_INDX      = 3; //column index of the timestamp field
	public static final String KEY_COLUMN_WIDTH = "Contributions_ColumnWidth_";
	private String [] columnHeaders = null;
	List<IContribution> contributionsList = new ArrayList<IContribution>();
	ActivityTableExtension myExtension;
    private boolean fireTableChanged = true;
    
    private static final Logger LOGGER = Logger.getLogger(ActivityContributionTableModel.class.getName());


    /**
     *  Construct an empty model
     */
    public ActivityContributionTableModel (ActivityTableExtension newExtension) {
	    myExtension = newExtension;        
    }

	/**
	 * @return the # of columns in the model
	 */
	public int getColumnCount() {
		return getColumnHeaders().length;
	}

	/**
	 * @param column the index of the column
	 * @return the column class for the given column
	 */
	public Class<?> getColumnClass(int column) {
		switch (column) {
		case VISIBLE_COL_INDX: return Boolean.class;
		case STUDENT_COL_INDX: return IParticipant.class;
		case RESPONSE_COL_INDX: return IContribution.class;
		case TIME_COL_INDX: return String.class;
		default: return Object.class;
		}
	}

	protected String[] getColumnHeaders() {
		if (columnHeaders == null) {
			columnHeaders = new String[] {
				ReviewWSAPI.getApplication().getResourceManager().lookupMessage("app.panel.review.contributions.tableHeader.visible"),
				ReviewWSAPI.getApplication().getResourceManager().lookupMessage("app.panel.review.contributions.tableHeader.student"),
				ReviewWSAPI.getApplication().getResourceManager().lookupMessage("app.panel.review.contributions.tableHeader.response"),
				ReviewWSAPI.getApplication().getResourceManager().lookupMessage("app.panel.review.contributions.tableHeader.time") };
		}
		return columnHeaders;
	}

    /**
     *  override this to provide column header names
     *
     *@param  column  the index of the column
     *@return         the String of the column header
     */
    public String getColumnName(int column) {
		if (column >= 0 && column < getColumnHeaders().length) {
			return getColumnHeaders()[column];
		} else {
			return "";
		}
    }

    private int getDefaultColumnWidth() {
	  return (myExtension.getView().getWidth() - getColumnWidths(VISIBLE_COL_INDX)) / 2;
    }
    
    /**
     * @param column the index of the column
     * @return the width of the column in pixels
     */
    public int getColumnWidths(int column) {
    	if (column == VISIBLE_COL_INDX) {
    		return VISIBLE_COLUMN_WIDTH;
    	} else if (column > VISIBLE_COL_INDX && column < getColumnHeaders().length) {
    		int colWidth = ReviewWSAPI.getApplication().getUserPropertyManager().getInteger(KEY_COLUMN_WIDTH + (column + 1), -1);
    		if (colWidth == -1) colWidth = getDefaultColumnWidth();
    		return colWidth;
    	} else {
    		return 0;
    	}
    }
    
	/**
	 * Return a boolean indicating whether the user is allowed to resize the column.
	 * @param column The column to query for resizeability.
	 * @return Boolean indicating whether the column can be resized.
	 */
	public boolean isColumnResizable(int column) {
		if (column != VISIBLE_COL_INDX && column < getColumnHeaders().length && column >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public int getRowCount() {
		return contributionsList.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object returnValue = null;
		ContributionDecorator tempContribution = (ContributionDecorator) contributionsList.get(rowIndex);
		
		switch (columnIndex) {
			case STUDENT_COL_INDX:
				returnValue = tempContribution.getParticipant();
				break;
			case VISIBLE_COL_INDX:
				returnValue = tempContribution.isShowing();
				break;
			case RESPONSE_COL_INDX:
				returnValue = tempContribution;
				break;
			case TIME_COL_INDX:
				Date timestamp = tempContribution.getTimestamp();
				if(timestamp != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss.S a");
					returnValue = " " + sdf.format(timestamp);
				} else {
					returnValue = "";
				}
				break;
		}
		return returnValue;
	}
	
	/**
	 * Provide the update logic for when the table model is updated
	 * due to a visible/not change.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (columnIndex == VISIBLE_COL_INDX) {
			if (rowIndex >= 0 && rowIndex < contributionsList.size()) {
				ContributionDecorator tempContr = (ContributionDecorator) contributionsList.get(rowIndex);
				tempContr.setShowing((Boolean) aValue);
			}
			
			if (fireTableChanged) fireTableRowsUpdated(rowIndex, rowIndex);
		}
	}

	/**
	 * Determine the row index of the contribution that matches the given id for the current activity.
	 * @param contributionId the IContributionId of the contribution to query
	 * @return the row index of the matching IContribution.  -1 if there is no match
	 */
	public int getRowIndexForContributionId(IContributionId contributionId) {
		for (int i = 0; i < contributionsList.size(); i++) {
			IContribution contr = contributionsList.get(i);
			IContributionId id = contr.getId();
			if (contr.getId() != null && id.equals(contributionId)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Determine the row index of the contribution whose participant has the given display id.
	 * @param problemActivityReviewStudentDisplayID the display id of the participant to query
	 * @return the row index of the matching IContribution.  -1 if there is no match
	 */
	public int getRowIndexForParticipantDisplayId(String problemActivityReviewStudentDisplayID) {
    	int i;
		String displayID;
		IParticipant participant;
		        
		for (i = 0; i < contributionsList.size(); i++) {
            participant = contributionsList.get(i).getParticipant();
    		displayID = participant.getDisplayID();
    	
    		if (displayID != null && displayID.equals(problemActivityReviewStudentDisplayID)) {
				return i;
			}
		} 
		return -1;
	}
	
	/**
	 * Replace the row for a particular contribution
	 * @param updContr The contribution that was updated
	 * @return the new row index of the IContribution.  -1 if there was an error updating the row
	 */
	public int updateRowForContribution(IContribution updContr) {
		int retIndx = -1;
		IContributionId contrId = updContr.getId();
		
		if (contrId != null) {
			retIndx = getRowIndexForContributionId(contrId);
		}
		if (retIndx != -1) {
			//replace the old row with the new
			contributionsList.remove(retIndx);
			contributionsList.add(retIndx, new ContributionDecorator(updContr));
		}
		return retIndx;	
	}
	 
	/**
	 * Replace the contribution for a particular student
	 * @param updStudent The student associated with the updated contribution
	 * @param updContr The contribution that was updated
	 * @return the new row index of the IContribution.  -1 if there was an error updating the row
	 */
	public int updateRowForStudent(IParticipant updStudent, IContribution updContr) {
		int retIndx = -1;
		
		if (updStudent.getDisplayID() != null) {
			retIndx = getRowIndexForParticipantDisplayId(updStudent.getDisplayID());
		}
		if (retIndx != -1) {
			//replace the old row with the new
			boolean originalVisible = (Boolean) getValueAt(retIndx, 0);
			contributionsList.remove(retIndx);
			contributionsList.add(retIndx, new ContributionDecorator(updContr));
			//keep the pre-update visibility flag
			setValueAt(originalVisible, retIndx, 0);
		}
		fireTableDataChanged();
		return retIndx;	
	}	 

    /**
     *  override this to control what is editable
     *
     *@param  row  the index of the row
     *@param  col  the index of the column
     *@return      boolean flag indicating if cell is editable
     */
    @Override
    public boolean isCellEditable(int row, int col) {
	  if (col == VISIBLE_COL_INDX) {
	    return true;
      }
      return false;
    }

	/**
	 * Update the table to reflect a new contribution has been added
	 * @param contribution the contribution to insert into the model
	 * @return the new row index of the IContribution
	 */
	public int addRow(IContribution contribution) {
		contributionsList.add(new ContributionDecorator(contribution));
        int theIndex = contributionsList.size() - 1;
		fireTableRowsInserted(theIndex, theIndex);
		return theIndex;
	}

	/**
	 * Update the table to delete the row associated with the given contribution id
	 * @param delId the id of the contribution to delete
	 */
	public void removeRowByContributionId(IContributionId delId) {
		int indx = getRowIndexForContributionId(delId);
		if (indx >= 0) {
			contributionsList.remove(contributionsList.get(indx));
			fireTableRowsDeleted(indx, indx);
		}
	}
	
	/**
	 * Update the table to delete all rows 
	 */
	public void removeAllRows() {
		contributionsList.removeAll(contributionsList);
		fireTableDataChanged();
	}
	
	public void setFireTableChanged(boolean newValue) {
		fireTableChanged = newValue;
	}	
	
	/**
	 * Return the associated IActivityModel for the current activity
	 * @return IActivityModel for the current activity
	 */
	protected IActivityModel getActivityModel() {
		if (myExtension != null) {
			return myExtension.getActivityModel();
		} else {
			return null;
		}
	}
	
	/**
	 * This is an inner class decorator to the IContribution interface.  This is necessary, not only for chance to change
	 * other bits of data in the contributions, but more now to hold value height since the renderer can be re-used.
	 * The JDK IContribution is being decorated for the display list.  We'll have to sort of the contributions, so the objects
	 * are decorated to wrap our extra data.  This will be presented to the table as a ContributionModel row object so we can
	 * get all the IContribution methods
	 *
	 *
	 * @see       com.ti.education.nspirejdk.activity.model.IContribution
	 */
	protected class ContributionDecorator implements IContribution {

		private IContribution contribution;
		/** bool for toggling whether the value has needs to be formatted via the IActivityTypeConverter*/
		private boolean valueIsFormatted = false;
		private boolean isShowing = true;
		/** height of the cell wrt the contents; 0 == not computed yet*/
		private int height = 0;

		
		public ContributionDecorator(IContribution contribution) {
			this.contribution = contribution;
			IActivityTypeConverter converter = NspireJDK.getActivityTypeConverterForContribution(contribution.getValue());
			if(converter instanceof ChoiceConverter || converter instanceof ChoicesConverter) {
				valueIsFormatted = true;
			}
		}
		
		/**
		 * @return the plain-text value for this contribution; formatted values are converted via the math renderer
		 */
		public String getPlainTextValue() {
			if (valueIsFormatted && getActivityModel() != null && getActivityModel().getMathRenderer() != null) {
				try {
					return getActivityModel().getMathRenderer().
						getPlainText(NspireJDK.getActivityTypeConverterForContribution(getValue()).
							contributionToNspireRichText(getActivityModel(), getValue()));
				} catch (IActivityTypeConverter.InvalidContributionException e) {
					LOGGER.log(Level.FINEST,"Caught an InvalidContributionException", e);
				}
			} 
			return getValue();
		}

		protected int getHeight() {
			return height;
		}

		protected void setHeight(int newHeight) {
			height = newHeight;
		}		
		
		/**
		 * Compare an object to this decorator
		 * @param   o the object to be compared.
		 * @return  a negative integer, zero, or a positive integer as this object
		 *		is less than, equal to, or greater than the specified object.
		 *
		 * @note all empty values are forced to the low end of the sorted list
		 */
		public int compareTo(Object o) {
			int retVal = -1;
			ContributionDecorator oDecor = (ContributionDecorator) o;
			if (isEmptyOrNull(oDecor) && isEmptyOrNull(this)) {
				retVal = 0;
			} else if (isEmptyOrNull(oDecor)) {
				retVal = 1;
			} else if (isEmptyOrNull(this)) {
				retVal = -1;
			} else {
				String indexedToLower = oDecor.getPlainTextValue();
				retVal = getPlainTextValue().compareTo(indexedToLower);
			}
			return retVal;
		}

		private boolean isEmptyOrNull(ContributionDecorator decorator) {
			return decorator == null || decorator.isEmptyContribution() || NspireJDK.isNullContribution(decorator.getValue());
		}

		/* new methods specific to the decorator that do not pertain to the decorated contribution */
		
		public void setShowing(boolean isShown) {
			isShowing = isShown;
			// reset the height for the display
			setHeight(0);
			if (getActivityModel() != null) {
				if (isShown) {
					LOGGER.info("Would trigger making visible now...");
					getActivityModel().showContributionId(contribution.getId());
				} else {
					LOGGER.info("Would trigger hiding now...");
					getActivityModel().hideContributionId(contribution.getId());
				}
			}
		}

		public boolean isShowing() {
			if (!isEmptyContribution() && getActivityModel() != null) {
				isShowing = !getActivityModel().getHiddenContributionIds().contains(contribution.getId());
			}
			return isShowing;
		}

		/* access the decorated contribution via the IContribution interface  */
	
		public IParticipant getParticipant() {
			return contribution.getParticipant();
		}

		public int getIndex() {
			return contribution.getIndex();
		}

		public IContributionId getId() {
			return contribution.getId();
		}

		public String getValue() {
			return contribution.getValue();
		}

		public Date getTimestamp() {
			return contribution.getTimestamp();
		}

		public boolean getWorkingStatus() {
			return contribution.getWorkingStatus();
		}

		public void setWorkingStatus(boolean working) {
			contribution.setWorkingStatus(working);
		}

		public boolean isEmptyContribution() {
			return contribution.isEmptyContribution();
		}

		public void clear() {
			contribution = null;
		}
	}
}
