/*
 * Supplies a results-table column that shows the same icon in every row, whatever student is
 * passed in; the column cannot be sorted and ignores edits.
 */
package com.ti.et.portfoliows.table.column.results;

import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.portfoliows.table.ResultsColumnData;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class StudentIconColumn extends ResultsColumnData
{

    /**
     * Loaded once per column and returned for every row.
     */
    private final Icon icon = new StudentIcon(( (Object) this ).getClass().getResource(
            "/res/icons/ClassAnalysis/selectRow12.png"));

    private class StudentIcon extends ImageIcon
    {
        private static final long serialVersionUID = 1L;

        public StudentIcon(final URL url)
        {
            super(url);
        }

        @Override
        public String toString()
        {

            // Blank text means anything that turns the cell value into a string shows nothing
            // instead of the icon's description.
            return "";
        }
    }

    public StudentIconColumn(String columnHeader, AssessmentAnalysisModel aam)
    {
        super(columnHeader, aam);

    }
    
    @Override
    public boolean isSortable()
    {
        // Sorting is pointless when every row holds the same icon.
        return false;
    }
    
    @Override
    public Object getValue(StudentResultsModel studentResultsModel)
    {
        return icon;
    }

    
    @Override
    public void setValue(Participant participant, Object value)
    {
        // NOOP
    }


    @Override
    public Class<?> getColumnClass()
    {
        // Reports the cell type as Icon, matching what getValue returns.
        return Icon.class;
    }

}
