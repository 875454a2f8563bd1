/*
 * Defines an action that adds nothing of its own, passing its resource manager and key straight to
 * the shared base constructor.
 */
package com.ti.et.classws.actions.controller.view;

import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

public class SeatingChartAction extends ClassBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	public SeatingChartAction(IResourceManagement resMan, String resKey) {
		super(resMan, resKey);
	}

}
