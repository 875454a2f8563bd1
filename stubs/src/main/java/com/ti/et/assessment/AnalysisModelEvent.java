/* Stand-in for the host's assessment engine: a change of an AssessmentAnalysisModel (the item or results concerned, if any). */
package com.ti.et.assessment;

import java.util.EventObject;

public class AnalysisModelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final transient ItemModel itemModel;
    private final transient StudentResultsModel studentResultsModel;

    public AnalysisModelEvent(AssessmentAnalysisModel source, ItemModel itemModel,
            StudentResultsModel studentResultsModel) {
        super(source);
        this.itemModel = itemModel;
        this.studentResultsModel = studentResultsModel;
    }

    public ItemModel getItemModel() {
        return itemModel;
    }

    public StudentResultsModel getStudentResultsModel() {
        return studentResultsModel;
    }
}
