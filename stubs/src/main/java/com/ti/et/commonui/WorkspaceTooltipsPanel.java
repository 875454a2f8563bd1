/* Stand-in for the host's workspace tips panel (common UI, not available): the picture and text shown in a workspace that has nothing to show yet. */
package com.ti.et.commonui;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class WorkspaceTooltipsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * @param backgroundKey resource holding the background colour ("#rrggbb" or "r,g,b")
     * @param imageKey resource of the picture
     * @param textKey resource of the text (may be HTML)
     */
    public WorkspaceTooltipsPanel(IApplication app, String backgroundKey, String imageKey, String textKey) {
        super(new GridBagLayout());
        IResourceManagement rm = app.getResourceManager();
        setBackground(parseColor(rm.lookupMessage(backgroundKey)));
        Icon icon = rm.getImageIcon(imageKey);
        JLabel label = new JLabel(rm.lookupMessage(textKey), icon, SwingConstants.CENTER);
        label.setVerticalTextPosition(SwingConstants.BOTTOM);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        add(label);
    }

    /** The panel to show in the workspace. */
    public JPanel getContentPane() {
        return this;
    }

    private static Color parseColor(String value) {
        if (value != null) {
            String v = value.trim();
            try {
                if (v.startsWith("#") || v.startsWith("0x") || v.startsWith("0X")) {
                    return Color.decode(v);
                }
                String[] rgb = v.split(",");
                if (rgb.length == 3) {
                    return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()),
                            Integer.parseInt(rgb[2].trim()));
                }
            } catch (IllegalArgumentException e) {
                // not a colour: fall through
            }
        }
        return Color.WHITE;
    }
}
