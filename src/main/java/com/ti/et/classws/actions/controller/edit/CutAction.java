/*
 * Cuts whatever the app selection manager currently holds, then replaces the selection with an
 * EmptySelection. The action is enabled only when a non-null selection reports isAbleToCut, and
 * actionPerformed relies on that because it calls cut without a null check.
 */
package com.ti.et.classws.actions.controller.edit;

import com.ti.eps.nav.host.gui.selection.EmptySelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * cut action
 * 
 *
 */
public class CutAction extends ClassBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    public CutAction(final IResourceManagement resourceManager, final String contextId) {
        super(resourceManager, contextId);
    }

    /* (non-Javadoc)
     * @see com.ti.et.classws.actions.controller.ClassBaseAbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        // No null check here; a null selection keeps the action disabled through
        // updateEnableState.
        NavCompLocator.getInstance().getAppSelectionManager().getSelection().cut();
        // After the reset, later enable checks see an empty selection rather than the items just
        // cut.
        NavCompLocator.getInstance().getAppSelectionManager().setSelection(new EmptySelection());
    }

    /* (non-Javadoc)
     * @see com.ti.et.classws.actions.controller.ClassBaseAbstractAction#updateEnableState()
     */
    @Override
    public void updateEnableState() {
        Selection selection = NavCompLocator.getInstance().getAppSelectionManager().getSelection();
        this.setEnabled(selection != null && selection.isAbleToCut());
    }
}
