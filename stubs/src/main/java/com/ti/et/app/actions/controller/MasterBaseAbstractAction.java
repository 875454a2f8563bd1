/* Stand-in for the host's base action (app framework, not available): an AbstractAction whose name, tool tip, accelerator, mnemonic and icon come from the resources "KEY.text", ".desc", ".accelerator", ".mnemonic", ".smallIcon" and ".mediumIcon". */
package com.ti.et.app.actions.controller;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class MasterBaseAbstractAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /** The log that subclasses write to. */
    protected static final Logger LOG = Logger.getLogger(MasterBaseAbstractAction.class.getName());

    private String key;
    private IResourceManagement resourceManager;

    public MasterBaseAbstractAction() {
        super();
    }

    public MasterBaseAbstractAction(IResourceManagement bundle, String key) {
        super();
        this.key = key;
        this.resourceManager = bundle;
        putValue(ACTION_COMMAND_KEY, key);
        putValue("ObjectName", key);
        if (bundle == null || key == null) {
            return;
        }
        String objectName = lookup(key + ".name");
        if (objectName != null) {
            putValue("ObjectName", objectName);
        }
        String text = lookup(key + ".text");
        putValue(NAME, text != null ? text : key);
        String desc = lookup(key + ".desc");
        if (desc != null) {
            putValue(SHORT_DESCRIPTION, desc);
        }
        String accelerator = lookup(key + ".accelerator");
        if (accelerator != null) {
            KeyStroke ks = KeyStroke.getKeyStroke(accelerator);
            if (ks != null) {
                putValue(ACCELERATOR_KEY, ks);
            }
        }
        String mnemonic = lookup(key + ".mnemonic");
        if (mnemonic != null) {
            putValue(MNEMONIC_KEY, KeyEvent.getExtendedKeyCodeForChar(mnemonic.charAt(0)));
        }
        if (lookup(key + ".smallIcon") != null) {
            Icon small = bundle.getImageIcon(key + ".smallIcon");
            if (small != null) {
                putValue(SMALL_ICON, small);
            }
        }
        if (lookup(key + ".mediumIcon") != null) {
            Icon medium = bundle.getImageIcon(key + ".mediumIcon");
            if (medium != null) {
                putValue(LARGE_ICON_KEY, medium);
            }
        }
    }

    /** The resource key this action was made from. */
    public String getKey() {
        return key;
    }

    /** The UI object name of components made from this action (resource "KEY.name", else the key). */
    public String getName() {
        return (String) getValue("ObjectName");
    }

    /** The icon shown on tool bar buttons: the large icon if there is one, else the small one. */
    public Icon getToolBarIcon() {
        Object large = getValue(LARGE_ICON_KEY);
        return (Icon) (large instanceof Icon ? large : getValue(SMALL_ICON));
    }

    /** Subclasses enable or disable themselves here. */
    public void updateEnableState() {
    }

    private String lookup(String resourceKey) {
        String v = resourceManager.lookupMessage(resourceKey);
        if (v == null || v.isEmpty() || v.equals(resourceKey) || v.startsWith("###") || v.startsWith("!")) {
            return null;
        }
        return v;
    }
}
