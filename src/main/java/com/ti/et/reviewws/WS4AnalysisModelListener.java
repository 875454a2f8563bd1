/*
 * When a student results model is added, loads that participant's responses on the Swing event
 * thread, using the analysis objects held in the shared WS4ModelHolder.
 */
package com.ti.et.reviewws;

import com.ti.et.assessment.AnalysisModelAdapter;
import com.ti.et.assessment.AnalysisModelEvent;

import javax.swing.SwingUtilities;

/**
 * Listener that listens to a AnalysisModelModel
 * 
 */
class WS4AnalysisModelListener extends AnalysisModelAdapter
{

	private final WS4ModelHolder ws4ModelHolder;

	/**
	 * When true, added models are dropped at once, before anything is queued.
	 */
	private boolean ignoreEvents = false;

	WS4AnalysisModelListener(WS4ModelHolder ws4ModelHolder)
	{
		this.ws4ModelHolder = ws4ModelHolder;
	}

	public void ignoreEvents(boolean b)
	{
		this.ignoreEvents = b;

	}

	public void studentResultsModelAdded(final AnalysisModelEvent evt)
	{

		if (ignoreEvents)
		{
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {

			public void run()
			{

				// Checked when the queued task runs, so a switch to monitoring mode after the
				// event arrives still skips the load.
				if (ws4ModelHolder.monitoringMode)
				{
					return;
				}

				int rosterGuid = evt.getStudentResultsModel().getParticipantId();
				ReviewWSAPI.loadStudentResponses(ws4ModelHolder.aam, ws4ModelHolder.adm, rosterGuid);

			}
		});

	}

}
