package com.ti.et.reviewws;

import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.pagesorter.view.MiniDataPanel;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that maintains relationships between the following models:
 * ActivityGuidModel, AssessmentAnalysisModel and ActivityDocumentModel;
 * as well as the Activity Listener, WS4AnalysisModelListener and
 * MiniDataPanel binded to a ActivityGuidModel.
 * 
 */
class WS4ModelHolder
{

	/**
	 * Binds a ActivityGuidModel to a ActivityListener
	 */
	protected Map<ActivityGuidModel, ActivityListener> activityGuidModel2ActivityListener;

	/**
	 * Binds a ActivityGuidModel to a MiniDataPanel
	 */
	protected Map<ActivityGuidModel, MiniDataPanel> activityGuidModel2MiniDataPanel;

	/**
	 * Monitoring or review mode
	 */
	protected boolean monitoringMode;

	/**
	 * AssessmentAnalysisModel for this ActivityGuidModel
	 */
	protected AssessmentAnalysisModel aam;

	/**
	 * Listener of the AssessmentAnalysisModel
	 */
	protected WS4AnalysisModelListener analysisModelListener;

	/**
	 * ActivityDocumentModel for this ActivityGuidModel
	 */
	protected ActivityDocumentModel adm;

	WS4ModelHolder()
	{
		activityGuidModel2ActivityListener = new HashMap<ActivityGuidModel, ActivityListener>();
		activityGuidModel2MiniDataPanel = new HashMap<ActivityGuidModel, MiniDataPanel>();
	}

	/**
	 * Shuts down models.
	 */
	public void shutdown()
	{
		aam.cleanModel();
		aam = null;
		adm.closeActivityDocumentModel();
		adm = null;
		activityGuidModel2ActivityListener.clear();
		activityGuidModel2MiniDataPanel.clear();
		analysisModelListener = null;
	}

}
