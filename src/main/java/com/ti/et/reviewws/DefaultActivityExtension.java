/*
 * Placeholder extension that shows a read-only HTML pane asking the user to pick an analysis view,
 * accepts every contribution type and ignores all model, participant and contribution events. Its
 * view is built lazily on the first getView call and reused afterwards. Toolbar components and
 * data view settings are reported as null.
 */
package com.ti.et.reviewws;

import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.settingsModel.IDataViewSettings;
import com.ti.et.assessment.Participant;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class DefaultActivityExtension implements IActivityExtension, IReviewWSInternalPlugin {
	
	/**
	 * Nothing is added to this list in the class, so getActions returns an empty list.
	 */
	private List<Action> actions = new Vector<Action>();
	private JPanel view;

	public DefaultActivityExtension() {
	}
		
	@Override
	public List<Action> getActions() {
		// The unmodifiable wrapper stops callers from adding actions through the returned list.
		return Collections.unmodifiableList(actions);
	}

	@Override
	public JPanel getView() {
		// The view is built on the first call only; later calls return the same panel.
		if(view == null) {
			view = new JPanel(new BorderLayout());
			JEditorPane blurb = new JEditorPane("text/html", "<div align=\"center\">Select an analysis view.</div>");
			blurb.setEditable(false);
			view.add(blurb, BorderLayout.CENTER);
		}
		return view;
	}
	
	@Override
	public void init(IActivityModel model) {
	}

	@Override
	public void shutdown() {
	}

	public void participantAdded(Participant p) {
	}

	public void participantRemoved(Participant p) {
	}

	@Override
	public void contributionReceived(IContribution c) {
	}

	@Override
	public void contributionRemoved(IContribution c) {
	}

	public void selectedParticipantsChanged(Set<Participant> p) {
	}

	public boolean canVisualize(List<String> contributionTypes) {
		// Returns true for any list of types, including an empty one.
		return true;
	}

	@Override
	public void contributionIdHidden(IContributionId cId) {
	}

	@Override
	public void contributionIdShown(IContributionId cId) {
	}

	public void groupParticipantsChanged(Set<Participant> p) {
	}

	@Override
	public void resetContributions() {
	}

	@Override
	public void selectedContributionsChanged(Set<IContributionId> ids) {
	}

	@Override
	public void correctnessChanged() {
	}

	public List<Object> getToolbarComponents() {
		// Returns null rather than an empty list, so callers must handle null.
		return null;
	}

	public void correctnessChanged(Set<IContributionId> contributionId) {
	}

	@Override
	public void setDataViewSettings(IDataViewSettings dvSettings) {
	}

	@Override
	public IDataViewSettings getDataViewSettings() {
		return null;
	}
}
