package com.ti.et.portfoliows.gui;

/**
 * The portfolio panels are tools panel items like those of the class workspace.
 */
public abstract class ToolsPanelItem extends com.ti.et.classws.gui.ToolsPanelItem {

    private static final long serialVersionUID = 1L;
}
