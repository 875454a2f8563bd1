/*
 * Marks a portfolio table as master only while it processes a user key event or mouse press or
 * release, so subclasses can tell changes started here from changes mirrored onto them. Tab is
 * consumed so that focus does not move between the linked tables.
 */
package com.ti.et.portfoliows.gui;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

class SyncPortfolioTable extends PortfolioTable {
    private static final long serialVersionUID = 1L;
    private boolean isMaster;

    public SyncPortfolioTable(final TableModel model) {
	super(model);
    }

    public boolean isMaster() {
	return isMaster;
    }

    public void setIsMaster(boolean isMaster) {
	this.isMaster = isMaster;
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
	// consume the tab key events on sub tables,
	// we dont want the focus to go to the sub tables
	if (e.getKeyCode() == KeyEvent.VK_TAB) {
	    e.consume();
	} else {
	    // The master flag lasts only as long as the superclass handles the event, and it is then
	    // cleared.
	    setIsMaster(true);
	    super.processKeyEvent(e);
	    setIsMaster(false);
	}
    }

    @Override
    protected void processMouseEvent(final MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED
		|| e.getID() == MouseEvent.MOUSE_RELEASED) {
	    setIsMaster(true);
	}
	// Other mouse events, such as clicks, run with the flag false, and the flag is cleared after
	// every event.
	super.processMouseEvent(e);
	setIsMaster(false);

    }
}
