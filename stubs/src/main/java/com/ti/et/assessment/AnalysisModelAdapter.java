/* Stand-in for the host's assessment engine: empty AnalysisModelListener to extend. */
package com.ti.et.assessment;

public abstract class AnalysisModelAdapter implements AnalysisModelListener {

    public void itemModelAdded(AnalysisModelEvent event) {
    }

    public void itemModelRemoved(AnalysisModelEvent event) {
    }

    public void studentResultsModelAdded(AnalysisModelEvent event) {
    }

    public void studentResultsModelRemoved(AnalysisModelEvent event) {
    }

    public void analysisDataChanged(AnalysisModelEvent event) {
    }

    public void assignmentChanged(AnalysisModelEvent event) {
    }
}
