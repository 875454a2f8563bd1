/* Stand-in for the host program's MenuBar (host app framework, not available): base of the workspace menu bars, with the host's Manage Handhelds and Handheld Type submenus. */
package com.ti.et.phoenix.app.view;

import com.jidesoft.action.CommandMenuBar;
import com.ti.education.utils.gui.JTIMenu;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.utils.GuiUtils;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public class MenuBar extends CommandMenuBar {

    private static final long serialVersionUID = 1L;

    /** Host preference holding the chosen handheld type. */
    private static final String HANDHELD_TYPE_PROPERTY = "handheldType";
    private static final String[] HANDHELD_TYPES = {"TI-Nspire CX", "TI-Nspire CX CAS"};

    protected final IApplication mApp;
    protected IActionManager mActionManager;
    protected final Map<String, JMenu> menuMap = new HashMap<String, JMenu>();

    protected JMenuItem clearScratchpadItem;
    protected JMenuItem documentSettingsItem;
    protected JMenuItem enterPTTItem;
    protected JMenuItem enterPTTCode;
    protected JMenuItem exitPTTItem;

    public MenuBar(String name, IApplication app) {
        super(name);
        setName(name);
        mApp = app;
    }

    /** The Manage Handhelds submenu, built from the workspace's copies of the host's handheld actions. */
    public JTIMenu createManageHHSubmenu() {
        IActionManager actions = mActionManager != null ? mActionManager : mApp.getActionManager();
        JTIMenu menu = new JTIMenu(mApp.getParentApp().lookupMessage("menu.manageHandHelds", "Manage Handhelds"));
        clearScratchpadItem = GuiUtils.createMenuItem(actions.getAction("action.clearHandhelds"));
        documentSettingsItem = GuiUtils.createMenuItem(actions.getAction("action.documentSettingsHH"));
        enterPTTItem = GuiUtils.createMenuItem(actions.getAction("action.enterPressToTest"));
        enterPTTCode = GuiUtils.createMenuItem(actions.getAction("action.enterPressToTestCode"));
        exitPTTItem = GuiUtils.createMenuItem(actions.getAction("action.exitPressToTest"));
        menu.add(clearScratchpadItem);
        menu.add(documentSettingsItem);
        menu.addSeparator();
        menu.add(enterPTTItem);
        menu.add(enterPTTCode);
        menu.add(exitPTTItem);
        return menu;
    }

    /** The Handheld Type submenu: the choice is kept in the host preferences. */
    public JTIMenu constructHandheldTypeSubMenu() {
        final Application host = mApp.getParentApp();
        JTIMenu menu = new JTIMenu(host.lookupMessage("menu.handheldType", "Handheld Type"));
        String current = host.getUserPropertyManager().getUserProperty(HANDHELD_TYPE_PROPERTY);
        ButtonGroup group = new ButtonGroup();
        for (final String type : HANDHELD_TYPES) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(type);
            item.setName("menuHandheldType" + type.replaceAll("[^A-Za-z]", ""));
            item.setSelected(type.equals(current) || (current == null && type.equals(HANDHELD_TYPES[0])));
            item.addActionListener(e -> host.getUserPropertyManager().setUserProperty(HANDHELD_TYPE_PROPERTY, type));
            group.add(item);
            menu.add(item);
        }
        return menu;
    }

    /** Empties the menu bar. */
    public void clearMenu() {
        menuMap.clear();
        removeAll();
        clearScratchpadItem = null;
        documentSettingsItem = null;
        enterPTTItem = null;
        enterPTTCode = null;
        exitPTTItem = null;
    }
}
