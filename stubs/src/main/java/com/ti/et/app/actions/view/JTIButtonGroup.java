/* Stand-in for the host's JTIButtonGroup (app framework, not available): a plain ButtonGroup. */
package com.ti.et.app.actions.view;

import javax.swing.ButtonGroup;

public class JTIButtonGroup extends ButtonGroup {

    private static final long serialVersionUID = 1L;
}
