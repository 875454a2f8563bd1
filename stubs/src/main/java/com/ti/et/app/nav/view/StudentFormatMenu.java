/* Stand-in for the host program's StudentFormatMenu (Navigator host, not available): the Student Name Format submenu; the choice goes to the host's NameFormatManager. */
package com.ti.et.app.nav.view;

import com.ti.education.utils.gui.JTIMenu;
import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.EnumMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

public class StudentFormatMenu extends JTIMenu implements INameFormatListener {

    private static final long serialVersionUID = 1L;
    private static final String KEY = "action.navigatorws.classroom.nameFormat";

    private final Map<NameFormat, JRadioButtonMenuItem> mItems = new EnumMap<NameFormat, JRadioButtonMenuItem>(NameFormat.class);

    public StudentFormatMenu(IApplication app) {
        super(PlatformManagement.isMac(), app.getParentApp().lookupMessage(KEY + ".text", "Student Name Format"),
                resources(app).lookupMessage(KEY + ".menu.name"), resources(app).lookupMnemonic(KEY + ".mnemonic"), null);
        ButtonGroup group = new ButtonGroup();
        for (final NameFormat format : NameFormat.values()) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(format.toString());
            item.setName("menuNameFormat" + format.name());
            item.addActionListener(e -> NameFormatManager.setCurrentNameFormat(format));
            group.add(item);
            add(item);
            mItems.put(format, item);
        }
        nameFormatChanged(NameFormatManager.getCurrenNameFormat());
        NameFormatManager.addNameFormatListener(this);
    }

    private static IResourceManagement resources(IApplication app) {
        IApplication nav = app == null ? null : app.getParentApp().getAppDelegateManager().getDelegate("nav");
        return nav != null ? nav.getResourceManager() : app.getResourceManager();
    }

    public void nameFormatChanged(NameFormat format) {
        JRadioButtonMenuItem item = mItems.get(format);
        if (item != null) {
            item.setSelected(true);
        }
    }
}
