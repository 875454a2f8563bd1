/* Stand-in for the host's coordinate point editor (config panel, not available): two expression editors, x and y, side by side. */
package com.ti.et.phoenix.configPanel.CoordinatePoints;

import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CoordinatePointsComponent extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Scrollable2DEditor editorX;
    private final Scrollable2DEditor editorY;

    /**
     * @param parent the component the editors belong to
     * @param precision the display digits of the editors
     * @param xLabel text before the x editor (may be empty)
     * @param yLabel text before the y editor (may be empty)
     */
    public CoordinatePointsComponent(JComponent parent, long precision, String xLabel, String yLabel) {
        super(new FlowLayout(FlowLayout.LEADING, 2, 0));
        editorX = new Scrollable2DEditor(false, precision, true, false, false);
        editorY = new Scrollable2DEditor(false, precision, true, false, false);
        add(new JLabel("(" + (xLabel == null ? "" : xLabel)));
        add(editorX);
        add(new JLabel("," + (yLabel == null ? "" : yLabel)));
        add(editorY);
        add(new JLabel(")"));
    }

    public Scrollable2DEditor getEditorX() {
        return editorX;
    }

    public Scrollable2DEditor getEditorY() {
        return editorY;
    }
}
