/*
 * Builds a student-list action through the shared base constructor, then attaches an image loaded
 * from the same resource manager.
 */
package com.ti.et.classws.actions.controller.view;

import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

public class StudentListAction extends ClassBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	public StudentListAction(IResourceManagement resMan, String resKey) {
		super(resMan, resKey);
		// TODO: Add real icon
		putValue("LargeIcon", resMan.getImageIcon("studentList.png"));
	}

}
