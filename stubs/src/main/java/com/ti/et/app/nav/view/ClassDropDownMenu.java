/* Stand-in for the host program's ClassDropDownMenu (Navigator host, not available): the Select Class submenu listing the classes; choosing one selects it through the global toolbar's class picker. */
package com.ti.et.app.nav.view;

import com.ti.education.utils.gui.JTIMenu;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ClassDropDownMenu extends JTIMenu {

    private static final long serialVersionUID = 1L;

    public ClassDropDownMenu(IResourceManagement rm, String key) {
        super(PlatformManagement.isMac(), rm.lookupMessage(key), rm.lookupMessage(key + ".name"),
                rm.lookupMnemonic(key + ".mnemonic"), null);
        addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                fill();
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
    }

    private void fill() {
        removeAll();
        final NavigatorApplication nav = (NavigatorApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("nav");
        boolean idle = nav == null || nav.getGlobalToolBar().getClassActionsButton().isClassIdle();
        List<ClassPeriod> classes = new ArrayList<ClassPeriod>(
                NavCompLocator.getInstance().getHostModelManager().getRoster().getActiveClassPeriods());
        classes.sort(ClassPicker.CLASS_PERIOD_ORDER);
        ClassPeriod selected = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        ButtonGroup group = new ButtonGroup();
        for (final ClassPeriod classPeriod : classes) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(classPeriod.getNameString());
            item.setSelected(classPeriod.equals(selected));
            item.setEnabled(idle);
            item.addActionListener(e -> {
                if (nav != null) {
                    nav.getGlobalToolBar().getClassPicker().setAddedClass(classPeriod);
                }
            });
            group.add(item);
            add(item);
        }
        setEnabled(true);
    }
}
