/*
 * Keeps the action list shown by a context-menu panel in step with the active activity extension.
 * The list is replaced when the active extension changes, and emptied when a "master_card"
 * selection arrives or no document controller is current. Internal plugins and a null extension
 * also get the empty list, and each change ends with a panel refresh. The constructor registers
 * for card-selection events and clear() unregisters.
 */
package com.ti.et.reviewws.model;

import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.et.reviewws.IActiveExtensionListener;
import com.ti.et.reviewws.IReviewWSInternalPlugin;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedEvent;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedListener;
import com.ti.et.reviewws.view.ContextMenuPanel;
import com.ti.et.reviewws.view.ReviewFocusManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class AnalysisToolsModel implements IActiveExtensionListener,
		CardSelectedListener {
	private ContextMenuPanel myView;
	private List<Action> actionList;
	private List<Action> emptyActionList = new ArrayList<Action>();
	private IActivityExtension extensionShowing = null;
	private ReviewApplication mApp;

	public AnalysisToolsModel(ContextMenuPanel view, ReviewApplication app) {
		mApp = app;
		myView = view;
		actionList = emptyActionList;
		((ReviewFocusManager) mApp.getFocusManager())
				.getCardSelectedListenerIterator().addCardSelectedListener(this);
	}

	public void activeExtensionChanged(IActivityExtension extension) {
		updateMenu(extension);
	}

	public List<Action> getActionList() {
		return actionList;
	}

	public void cardSelectedChange(CardSelectedEvent evt) {
		if (evt.getCurrentSelectionType().equals("master_card")
				|| evt.getCurrentDocController() == null) {
			updateMenu(null);
		}
	}

	public IActivityExtension getExtensionShowing() {
		return extensionShowing;
	}

	private void updateMenu(IActivityExtension extension) {
		extensionShowing = extension;
		// Internal plugins contribute no menu actions, so they share the empty list with the
		// no-extension case.
		if (extension == null || extension instanceof IReviewWSInternalPlugin) {
			actionList = emptyActionList;
		} else {
			actionList = extension.getActions();
		}

		myView.refresh();
	}

	public void clear() {
		myView = null;
		((ReviewFocusManager) mApp.getFocusManager())
				.getCardSelectedListenerIterator().removeCardSelectedListener(this);
		actionList.clear();
	}
}
