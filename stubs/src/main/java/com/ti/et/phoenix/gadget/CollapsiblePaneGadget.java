/* Stand-in for the host's collapsible gadget (app framework, not available): a CollapsiblePane that shows one dashboard gadget. */
package com.ti.et.phoenix.gadget;

import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.pane.CollapsiblePane;

public class CollapsiblePaneGadget extends CollapsiblePane implements GadgetComponent {

    private static final long serialVersionUID = 1L;

    public CollapsiblePaneGadget(String gadgetKey, String title) {
        super(title);
        setName(gadgetKey);
    }
}
