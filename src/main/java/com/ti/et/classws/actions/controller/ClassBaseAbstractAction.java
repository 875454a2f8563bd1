package com.ti.et.classws.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class ClassBaseAbstractAction extends MasterBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    public ClassBaseAbstractAction() {
        super();
    }

    /**
     * The mnemonic argument is ignored.
     */
    public ClassBaseAbstractAction(IResourceManagement bundle, String key, int menuMnemonic) {
        super(bundle, key);
    }

    public ClassBaseAbstractAction(IResourceManagement bundle, String key) {
        super(bundle, key);
    }

    /**
     * Performs the action; does nothing by default.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
    }

    /**
     * Enables or disables the action; does nothing by default.
     */
    public void updateEnableState() {
    }
}
