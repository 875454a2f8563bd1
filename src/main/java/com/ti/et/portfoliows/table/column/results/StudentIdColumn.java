package com.ti.et.portfoliows.table.column.results;

import com.ti.eps.content.dataModel.analysis.ColumnData;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.portfoliows.table.ResultsColumnData;

/**
 * A StudentIdColumn is responsible for retrieving names for a student
 * participant in an assessment.
 * 
 * The data is provide in the form of a String object.
 */
public class StudentIdColumn extends ResultsColumnData
    {

    private final AssessmentAnalysisModel aam;
    private ItemId itemId = null;

    public static final ColumnData.SummaryRowType ROW_NUM_SCORED = new ColumnData.SummaryRowType("NumScored");
    public static final ColumnData.SummaryRowType EXCLUDE_ITEM = new ColumnData.SummaryRowType("ExcludeItem");

    private boolean maskStudentName = false;
    
    @Override
     public void setValue(Participant participant, Object value)
        {
        
        
        
        }
    

    /**
     * Constructor
     * 
     * @param columnName
     *            String value to use to identify this column
     * @param aam
     *            AssessmentAnalysisModel for which we are to present data
     */
    public StudentIdColumn(String columnName, AssessmentAnalysisModel aam)
        {
        this(columnName, aam, null);
        }

    /**
     * Constructor
     * 
     * @param columnName
     *            String value to use to identify this column
     * @param aam
     *            AssessmentAnalysisModel for which we are to present data
     * @param itemId
     *            ItemId of Item for which this column will present student data
     *            ( which is not actually provided by this Column because it just
     *            provides the student's name )
     */
    public StudentIdColumn(String columnName, AssessmentAnalysisModel aam, ItemId itemId)
        {
        super(columnName, aam);
        this.aam = aam;
        setItemId(itemId);
        }

    /**
     * Sets the itemId for this Column. Only needed if the itemId was not
     * specified during construction.
     * 
     * @param id
     *            Item Identifier for this column
     */
    public void setItemId(ItemId id)
        {
        this.itemId = id;
        }

    /**
     * Returns the ItemId for this Column
     * 
     * @return ItemId for this column.
     */
    public ItemId getItemId()
        {
        return itemId;
        }

    
    @Override
    public Object getValue(Object value)
        {            

	    ResultRow ret = null;
        
        if (this.maskStudentName)
        {
        	
        	String hiddenMessage = MessageUtils.lookupMessage("ClassAnalysis.HiddenStudentName");
        	if ((null != hiddenMessage) && (!hiddenMessage.equalsIgnoreCase("###")) )
        	{
        		ret = new ResultRow(hiddenMessage, String.class);
        	}
        	else
        	{
        		ret = new ResultRow("<hidden>", String.class);
        	}
        }
        else
        {
        	if(value!=null) {

        		if(value instanceof Participant) {
        			ret = new ResultRow( ((Participant)value).getDisplayableName(), String.class);
        			ret.setStudentHasFile(aam.getStudentResultsModel((Participant)value) != null);
	        	} else if(value instanceof StudentResultsModel) {
	        		assert(false);

	        		ret = (ResultRow)getValue((StudentResultsModel)value);

	        	}
	        }
        }
        

        if (ret == null)
        {
            ret = new ResultRow("-error-", String.class);
        }
        
        return ret;

        }
    
    
    
    /**
     * Gets the student name from a StudentResultsModel for display.
     */
    @Override
    public Object getValue(StudentResultsModel studentResultsModel)
        {

        assert(studentResultsModel!=null);
        ResultRow ret = null;

        if (this.maskStudentName)
        {
        	String hiddenMessage = MessageUtils.lookupMessage("ClassAnalysis.HiddenStudentName");
        	if (hiddenMessage == null)
        	{
        		ret = new ResultRow("<hidden>", String.class);
        	}
        	else
        	{
        		ret = new ResultRow(hiddenMessage, String.class);
        	}
        }
        else
        {
        	if(studentResultsModel!=null)
        	    ret = new ResultRow(aam.getParticipantById( studentResultsModel.getParticipantId()).getDisplayableName(), String.class);
        }
        

        if (ret == null)
        {
            ret = new ResultRow("-error-");
        }

        return ret;
        }
    
    @Override
    public Class<?> getColumnClass()
        {
        return String.class;
        }

    /**
     * Override of parent class method to determine what summary information is
     * displayed.
     * 
     * @param summaryRowType
     *            value used to determine which row value is being retrieved.
     * @param value
     *            value passed on to the parent class; used as the row value when present
     * @return the summary row value
     */
    @Override
    protected Object getSummaryRowValue(ColumnData.SummaryRowType summaryRowType, Object value)
        {
        // First check if the parent class can give us a value.
        Object summaryRowValue = super.getSummaryRowValue(summaryRowType, value);
        if (summaryRowValue == null)
            {
            if (ROW_NUM_SCORED.equals(summaryRowType))
                {
                summaryRowValue = aam.getNumberOfStudents().toString();
                if (value != null)
                    {
                    summaryRowValue = value.toString();
                    }

                }
            if (EXCLUDE_ITEM.equals(summaryRowType))
                {
                if (value != null)
                    {
                    summaryRowValue = value.toString();
                    }

                }
            }
        return summaryRowValue;
        }

    @Override
    public boolean isCellEditable(Object value)
        {
        // Student name is not editable
        return false;
        }

	public boolean doMaskStudentName() {
		return maskStudentName;
	}

	public void maskStudentName(boolean maskStudentName) {
		this.maskStudentName = maskStudentName;
	}

    }
