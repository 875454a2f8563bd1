/* Stand-in for the host's TITabbedPane (components, not available): a JTabbedPane of GenericPanels that reports "selectedIndex" as a property change. */
package com.ti.et.components;

import com.ti.et.phoenix.panel.GenericPanel;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class TITabbedPane extends JTabbedPane {

    private static final long serialVersionUID = 1L;

    private int lastSelectedIndex = -1;
    private final ChangeListener selectionReporter = e -> {
        int old = lastSelectedIndex;
        lastSelectedIndex = getSelectedIndex();
        if (old != lastSelectedIndex) {
            firePropertyChange("selectedIndex", old, lastSelectedIndex);
        }
    };

    public TITabbedPane(String name) {
        super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
        setName(name);
        addChangeListener(selectionReporter);
    }

    /** Adds the panel as the last tab, titled with its title and icon. */
    public void addGenericPanelAsTab(GenericPanel panel) {
        insertGenericPanelAsTab(panel, getTabCount());
    }

    public void insertGenericPanelAsTab(GenericPanel panel, int index) {
        int at = Math.max(0, Math.min(index, getTabCount()));
        insertTab(panel.getTitle(), panel.getIcon(), panel, panel.getTitle(), at);
    }

    /** Removes every tab. */
    public void clear() {
        removeChangeListener(selectionReporter);
        removeAll();
        lastSelectedIndex = -1;
    }
}
