/*
 * Base type for a linked list of File objects used as a selection.
 */
package com.ti.et.classws.gui.actionSupport;

import java.io.File;
import java.util.LinkedList;

abstract class AbstractFileSelection extends LinkedList<File> {
    private static final long serialVersionUID = 1L;
}
