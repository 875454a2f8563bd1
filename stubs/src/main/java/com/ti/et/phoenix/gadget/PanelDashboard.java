/* Stand-in for the host's panel dashboard (app framework, not available): a column of collapsible gadgets. */
package com.ti.et.phoenix.gadget;

import com.jidesoft.dashboard.GadgetComponent;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PanelDashboard extends JPanel {

    private static final long serialVersionUID = 1L;

    private final IResourceManagement resourceManager;
    private final JPanel column = new JPanel();
    private final List<CollapsiblePaneGadget> gadgets = new ArrayList<CollapsiblePaneGadget>();

    public PanelDashboard(IResourceManagement resourceManager, String key, String name) {
        super(new BorderLayout());
        this.resourceManager = resourceManager;
        setName(name);
        column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));
        column.setOpaque(false);
        add(column, BorderLayout.NORTH);
    }

    /** Adds a gadget titled by the resource "KEY.title" that shows the given content. */
    public CollapsiblePaneGadget addGadget(String gadgetKey, JComponent content) {
        CollapsiblePaneGadget gadget = new CollapsiblePaneGadget(gadgetKey,
                resourceManager == null ? gadgetKey : resourceManager.lookupMessage(gadgetKey + ".title"));
        gadget.getContentPane().add(content);
        gadgets.add(gadget);
        column.add(gadget);
        revalidate();
        return gadget;
    }

    public GadgetComponent[] getGadgetComponents() {
        return gadgets.toArray(new GadgetComponent[gadgets.size()]);
    }
}
