package com.ti.et.portfoliows.table.column.results;

import com.ti.eps.content.dataModel.analysis.ColumnData;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentReassessDialog;
import com.ti.et.portfoliows.table.ResultsColumnData;
import com.ti.util.Percentage;

/**
 * A StudentItemScoreColumn is responsible for retrieving a students score for a particular item
 * in an assessment.
 * 
 * The data is provide in the form of a Double object.
 */
public class StudentItemScoreColumn extends ResultsColumnData
    {
	/**
	 * AssessmentAnalysisModel to which this column applys
	 */
    protected final AssessmentAnalysisModel aam;
    
    /**
	 * ItemId of item to which this column applys
     */
    private ItemId itemId = null;

    public static final ColumnData.SummaryRowType ROW_AVERAGE = new ColumnData.SummaryRowType("AVERAGE");
    public static final ColumnData.SummaryRowType EXCLUDED = new ColumnData.SummaryRowType("EXCLUDED");
    public static final ColumnData.SummaryRowType ROW_MAX = new ColumnData.SummaryRowType("MAX");
    
	/**
	 * Constructor
	 * 
	 * @param aam AssessmentAnalysisModel for which we are to present data
	 * @param id ItemId of item for which this column will present student data.
	 */
    public StudentItemScoreColumn(AssessmentAnalysisModel aam, ItemId id)
       {
        this( aam.getQuestionNum(aam.getItemModel(id)), aam, (ClassRecordEvent)null, id);
       }
    
    /**
	 * Constructor
	 * 
	 * @param columnName String value to use to identify this column
	 * @param aam AssessmentAnalysisModel for which we are to present data
	 * @param classRecordEvent ClassRecordEvent passed on to the parent column
	 * @param itemId ItemId of item for which this column will present student data.
	 */
    public StudentItemScoreColumn(String columnName, AssessmentAnalysisModel aam, ClassRecordEvent classRecordEvent, ItemId itemId)
      {
        super(columnName, aam, classRecordEvent);
        this.aam = aam;
        this.setItemId(itemId);
      }

    /**
     * Sets the itemId for this Column.  Only needed if the 
     * itemId was not specified during construction.
     */
    public void setItemId( ItemId itemId )
       {
    	this.itemId = itemId;
       }
    

    /**
     * Returns the ItemId for this Column
     */
	public ItemId getItemId()
       {
		return this.itemId;
       }
	
	@Override
    public Object getValue(StudentResultsModel studentResultsModel)
		{
			
		Object valueDisplay = 0.0;

		if(studentResultsModel != null)
			{
			final ItemId itemId = this.getItemId();
			
			if ( itemId != null )
				{
				StudentItemResponseModel sirm = studentResultsModel.getStudentItemResponse( itemId );
				valueDisplay = sirm.getScore(aam);

				}
				
			}
		return valueDisplay;
		}
	
	@Override
	public boolean isCellEditable(Object value)
		{
		boolean ret = false;
			
		final StudentResultsModel studentResultsModel = this.getStudentResultsModel(value);
		if(studentResultsModel != null) {
			ret = true;
		}
		
		return ret;
		
		}
	
	@Override
	public boolean isExtendedFooterEditable() {
		return true;
	}
	
	@Override
	public boolean isCellDisabled(Object value)
		{
		
		boolean ret = false;
			
		final StudentResultsModel studentResultsModel = this.getStudentResultsModel(value);

		if(studentResultsModel == null) {
			ret = true;
		} else {

			final ItemId itemId = this.getItemId();

			if ( itemId != null )
				{
				StudentItemResponseModel sirm = studentResultsModel.getStudentItemResponse( itemId );
				if ( aam.getItemModel( sirm.getItemId() ) == null ) {
					ret=true;
				} else {
					ret = aam.getItemModel( sirm.getItemId() ).isExcluded();
				}
			}
			
			if(ret == false)
				{
				ret = studentResultsModel.isExcluded();
				}
		}

		return ret;
		
		}
	
	
	@Override
	public void setValue(Participant participant, Object value)
		{

		final StudentResultsModel studentResultsModel = this.getStudentResultsModel(participant);
		if(studentResultsModel!= null)
			{
			final ItemId itemId = this.getItemId();

			if ( itemId != null )
				{
				StudentItemResponseModel sirm = studentResultsModel.getStudentItemResponse( itemId );
				
				Double currentValue;
				
				try
				{
					if(value == null)
					{
						currentValue = 0.0;
					}
					else
					{
						currentValue = Double.valueOf(value.toString());
					}
				}
				catch(NumberFormatException e)
				{
					currentValue = 0.0;
					
				}
				
			    if (sirm.getItemScore(aam) != null && sirm.getItemScore(aam).equals(currentValue) && sirm.getOverrideScore() != null)
			    {
			    	sirm.setOverrideScore(null);
			    	aam.fireAnalysisDataChanged();
					AssessmentAnalysisTool.saveAnalysisFile(mCre, aam, false);
			    	
			    }
			    else if (sirm.getOverrideScore() == null || !sirm.getOverrideScore().equals(currentValue))
				{
					sirm.setOverrideScore( currentValue );
					aam.fireAnalysisDataChanged();
					AssessmentAnalysisTool.saveAnalysisFile(mCre, aam, false);
				}
			}
		}
	}
	

	
	/**
	 * returns column datatype
	 */
	@Override
	public Class<Double> getColumnClass()
		{
		return Double.class;
		}
	
	/**
	 * Override of parent class method to determine what summary information is displayed.
	 * 
	 * @param summaryRowType value used to determine which row value is being retrieved.
	 * @param value value passed on to the parent class; appended to the row value when present
	 */
	@Override
    protected Object getSummaryRowValue(final ColumnData.SummaryRowType summaryRowType, Object value)
		{
		// First check if the parent class can give us a value.
		Object summaryRowValue = super.getSummaryRowValue(summaryRowType, value);
		
		final ItemId itemId = this.getItemId();
		
		if ( itemId != null )
			{
			final ItemModel im = aam.getItemModel(itemId);
			if(summaryRowValue == null) {
				// Not one of our top-level patterns. Adjust our handling for the child classes.
			
				if ( ROW_AVERAGE.equals(summaryRowType) ) {
					//get average item score
					if(itemId != null) {
						// Average score as a percentage of the maximum item score
						double maximumScore = im.getMaximumItemScore();
						double studentAverageScore = aam.getAverageItemScore(itemId);
							if(maximumScore==0.0) {
								summaryRowValue = "0%";
							} else {
								Percentage averageItemScorePercent = new Percentage(studentAverageScore / maximumScore);
								summaryRowValue = averageItemScorePercent.toString(true);
							}
					}
					if(value != null) {
						summaryRowValue = summaryRowValue + value.toString();
					}

				} else if ( ROW_MAX.equals(summaryRowType) ) {
					// Get Max Score
					if(im != null) {
						summaryRowValue = im.getMaximumItemScore();
						if(value != null) {
							summaryRowValue = summaryRowValue + value.toString();
						}
					}
					
				} else if ( EXCLUDED.equals(summaryRowType) ) {

					Boolean isExcluded = Boolean.FALSE;
					if(itemId != null) {
						ItemModel item = aam.getItemModel(itemId);
						if(item != null)
							isExcluded = aam.getItemModel(itemId).isExcluded();
					}
					summaryRowValue = isExcluded;
					if(value != null) {
						summaryRowValue = summaryRowValue + value.toString();
					}
				} 
			}
		}
		return summaryRowValue;
		}




	protected void setSummaryRowValue(final ColumnData.SummaryRowType summaryRowType, Object summaryRowValue)
		{
		final ItemId itemId = this.getItemId();
		
		if ( ROW_MAX.equals(summaryRowType) )
			{
			if ( itemId != null )
				{
				ItemModel itemModel = aam.getItemModel(itemId);
				PortfolioSingleAssignmentReassessDialog.ReassessDialogOptions result = PortfolioSingleAssignmentReassessDialog.ReassessDialogOptions.CANCEL;

				try {
					double d = Double.parseDouble(summaryRowValue.toString());
					d = Math.max(0.0,d);

					if (itemModel.getMaximumItemScore() != d) {
						result = checkReassess();

						if(result != PortfolioSingleAssignmentReassessDialog.ReassessDialogOptions.CANCEL) {
							// Update the maximum score
							aam.adjustMaximumScore(itemModel.getItemId(), d, 
									result == PortfolioSingleAssignmentReassessDialog.ReassessDialogOptions.REASSESS);
								aam.fireAnalysisDataChanged();
								AssessmentAnalysisTool.saveAnalysisFile(mCre, aam, false);
						} 
					}
				} catch (NumberFormatException e) {
					if( itemModel.getMaximumItemScore() != 0) {
						// Update the maximum score
						aam.adjustMaximumScore(itemModel.getItemId(), 0.0, 
								result == PortfolioSingleAssignmentReassessDialog.ReassessDialogOptions.REASSESS);
							aam.fireAnalysisDataChanged();
							AssessmentAnalysisTool.saveAnalysisFile(mCre, aam, false);
					}
				}
			}
		}
		else if ( EXCLUDED.equals(summaryRowType) )
			{
			if ( itemId != null )
				{
				ItemModel itemModel = aam.getItemModel(itemId);
				Boolean newExcluded = (Boolean) summaryRowValue;
				
				// only update the item when the value changes
				if ( itemModel.isExcluded() != newExcluded )
					{
					itemModel.setExcluded( newExcluded );
					
					aam.fireAnalysisDataChanged();
					}

				}
			}
		}


	@Override
	protected boolean isSummaryRowEditable(final ColumnData.SummaryRowType summaryRowType)
		{
		boolean ret = false;
		
		if ( ROW_MAX.equals(summaryRowType) ||
			 EXCLUDED.equals(summaryRowType) 
			)
			{
			ret = true;

			}

		return ret;
		
		}
	
    private PortfolioSingleAssignmentReassessDialog.ReassessDialogOptions checkReassess() {
    	PortfolioSingleAssignmentReassessDialog.ReassessDialogOptions result;
    	PortfolioSingleAssignmentReassessDialog reassessDialog = 
			PortfolioSingleAssignmentReassessDialog.getInstance(Application.getINSTANCE().getAppDelegateManager().getDelegate("portfolio").getResourceManager());
		
		// A dialog result of 0 means the dialog was confirmed
		if(reassessDialog.getDialogResult() == 0) {
			result = reassessDialog.getReassessResult();
			
		} else {
			reassessDialog.setDialogResult(0);
			reassessDialog.restoreCancel();
			result = PortfolioSingleAssignmentReassessDialog.ReassessDialogOptions.CANCEL;
		}
		return result;
	}


	
    }	// End class StudentItemScoreColumn
