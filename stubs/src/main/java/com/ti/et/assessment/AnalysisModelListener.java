/* Stand-in for the host's assessment engine: listens to changes of an AssessmentAnalysisModel. */
package com.ti.et.assessment;

import java.util.EventListener;

public interface AnalysisModelListener extends EventListener {

    void itemModelAdded(AnalysisModelEvent event);

    void itemModelRemoved(AnalysisModelEvent event);

    void studentResultsModelAdded(AnalysisModelEvent event);

    void studentResultsModelRemoved(AnalysisModelEvent event);

    void analysisDataChanged(AnalysisModelEvent event);

    void assignmentChanged(AnalysisModelEvent event);
}
