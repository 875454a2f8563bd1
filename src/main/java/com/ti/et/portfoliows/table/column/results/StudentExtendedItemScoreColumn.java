package com.ti.et.portfoliows.table.column.results;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.StudentResultsModel;

/**
 * A StudentExtendedItemScoreColumn is responsible for retrieving a students score for a particular item 
 * in an assessment.
 * 
 * The data is provide in the form of an EnhancedValue.  This object
 * can contain more information than our standard data wrappers like ResultRow.
 */
public class StudentExtendedItemScoreColumn extends StudentItemScoreColumn
{
	/**
	 * Constructor
	 * 
	 * @param aam AssessmentAnalysisModel for which we are to present data
	 * @param id ItemId of item for which this column will present student data.
	 */
    public StudentExtendedItemScoreColumn(AssessmentAnalysisModel aam, ItemId id)    
    {
        super(aam, id);
    }
    
	/**
	 * Constructor
	 * 
	 * @param columnName String value to use to identify this column
	 * @param aam AssessmentAnalysisModel for which we are to present data
	 * @param classRecordEvent ClassRecordEvent passed on to the parent column
	 * @param itemId ItemId of item for which this column will present student data.
	 */
    public StudentExtendedItemScoreColumn(String columnName, AssessmentAnalysisModel aam, ClassRecordEvent classRecordEvent, ItemId itemId)
    {
        super(columnName, aam, classRecordEvent, itemId);
    }
    
    @Override
    public Object getValue(StudentResultsModel studentResultsModel) 
    {
        Object superValue = super.getValue(studentResultsModel); 
        EnhancedValue enhancedValue =  new EnhancedValue(superValue);

        enhancedValue.setItemType( super.aam.getItemModel(getItemId()).getItemType() );

        StudentItemResponseModel itemResponseModel = studentResultsModel.getStudentItemResponse(getItemId());
        
        if (itemResponseModel.getOverrideScore() == null)
        {
        	enhancedValue.setHasOverrideScore(false);
        }
        
        enhancedValue.setExcluded(studentResultsModel.isExcluded());
        
        enhancedValue.setResponseExistance(itemResponseModel.hasResponse());
            
        if (enhancedValue.getValue() instanceof Double)
        {
            enhancedValue.setNumericData((Double)enhancedValue.getValue());
        }
        
        return enhancedValue;
    }
}
