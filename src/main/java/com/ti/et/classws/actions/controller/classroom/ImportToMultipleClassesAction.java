/*
 * Subclass of the class base action that adds no members of its own.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;

public class ImportToMultipleClassesAction extends ClassBaseAbstractAction{
}
