package com.ti.et.portfoliows.table.column.results;

import com.ti.eps.content.dataModel.analysis.ColumnData;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.portfoliows.table.ColumnDataTableModel;
import com.ti.et.portfoliows.table.ResultsColumnData;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * A StudentResponseColumn is responsible for retrieving and setting 
 * student response data for a particular item in an assessment.
 * 
 * The data is provide in the form of a String object.
 */
public class StudentResponseColumn extends ResultsColumnData
    { 	
	/**
	 * Constants for summary data labels
	 */
    public static final ColumnData.SummaryRowType ROW_CORRECT = new ColumnData.SummaryRowType("CORRECT");
    
    // Identifier for the item acted on by this column
	private Reference<ItemId> itemId = new WeakReference<ItemId>(null);
	private final AssessmentAnalysisModel aam;

	/**
	 * Constructor
	 * 
	 * @param aam AssessmentAnalysisModel for which we are to present data
	 * @param id ItemId of item for which this column will present student data.
	 */
	public StudentResponseColumn(AssessmentAnalysisModel aam, ItemId id)
       {
        this(id.toString(), aam, id);
       }
	
	/**
	 * Constructor
	 * 
	 * @param columnName String value to use to identify this column
	 * @param aam AssessmentAnalysisModel for which we are to present data
	 * @param itemId ItemId of item for which this column will present student data.
	 */
    public StudentResponseColumn(String columnName, AssessmentAnalysisModel aam, ItemId itemId)
    	{
        super(columnName, aam);
        this.aam = aam;
        setItemId( itemId );
    	}
    
    /**
     * Sets the itemId for this Column.  Can be used to update after construction
     * or set a value if none was provided during construction.
     */
    public void setItemId( ItemId id )
       {
    	itemId = new WeakReference<ItemId>(id);
       }
    
    
    /**
     * Returns the ItemId for this column.
     */
	public ItemId getItemId()
		{
		return this.itemId.get();
		}
	
	@Override
    public Object getValue(StudentResultsModel studentResultsModel)
		{
		String responseValue = null;
		StudentItemResponseModel sirm = null;
		final ItemId itemId = this.getItemId();
		
		if ( itemId != null ) {
			sirm = (StudentItemResponseModel)studentResultsModel.getStudentItemResponse( itemId );
			final AnswerId[] answers = sirm.getAnswerIds();
			responseValue = aam.getResponseStringFromAnswers(itemId, answers);
			responseValue = ColumnDataTableModel.parseRTFString(responseValue);
		}
		
		return responseValue;

		}
	
	
	/**
	 * returns column datatype
	 */
	@Override
	public Class<?> getColumnClass()
		{
		return String.class;
		}

	
	@Override
	protected Object getSummaryRowValue(final ColumnData.SummaryRowType summaryRowType, Object summaryRowValue)
		{
		// First check if the parent class can give us a value.
		summaryRowValue = super.getSummaryRowValue(summaryRowType, summaryRowValue);
		
		final ItemId itemId = this.getItemId();
		
		
		if ( ( summaryRowValue == null ) && (itemId != null) )
			{
			
			if ( ROW_CORRECT.equals(summaryRowType) )
				{
					final AnswerId[] answers = aam.getCorrectAnswers(itemId);
					String responseValue = aam.getResponseStringFromAnswers(itemId, answers);
					summaryRowValue = ColumnDataTableModel.parseRTFString(responseValue);
				}
			}
		
		return summaryRowValue;
		}

	@Override
	protected boolean isSummaryRowEditable(final ColumnData.SummaryRowType summaryRowType)
		{
		boolean ret = false;
		
		if ( ROW_CORRECT.equals(summaryRowType) )
			{
			// Only editable when there are students in the class
			if(aam.getStudentResultsModels().size() > 0)
				ret = true;
			
			}

		return ret;
		}
	
	
	@Override
	public boolean isCellEditable(Object value)
		{
		boolean ret = false;
		
		return ret;
		}
	
	
	protected void setSummaryRowValue(final ColumnData.SummaryRowType summaryRowType, Object summaryRowValue)
		{
		if ( ROW_CORRECT.equals(summaryRowType) )
			{
			ItemId itemId = this.getItemId();
			if ( itemId != null )
				{
				if ( summaryRowValue instanceof String )
					{
					aam.markAnswerCorrect(itemId, summaryRowValue.toString());
					}
				else if ( summaryRowValue instanceof AnswerId[] )
					{
					aam.markAnswersCorrect(itemId, (AnswerId[]) summaryRowValue);					
					}
				
				aam.fireAnalysisDataChanged();
				}
			}
		}

	@Override
	public void setValue(Participant participant, Object value)
		{
		}
    }
