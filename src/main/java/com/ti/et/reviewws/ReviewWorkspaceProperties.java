package com.ti.et.reviewws;

import java.awt.Color;
import java.awt.Font;

/**
 * Fonts and colours shared by the cell renderers of the Review workspace's student table.
 */
public final class ReviewWorkspaceProperties {

    /** Font of the cells; hidden rows and responses use its italic. */
    public static final Font DEFAULT_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 18);

    /** Text of a row that is not selected and not hidden. */
    public static final Color DEFAULT_FONT_COLOR = Color.BLACK;

    /** Text of selected rows (on the selection background). */
    public static final Color STUDENT_SELECTED_CONTRIBUTION_COLOR = Color.WHITE;
    public static final Color STUDENT_SELECTED_NO_CONTRIBUTION_COLOR = new Color(224, 224, 224);
    public static final Color STUDENT_SELECTED_HIDDEN_CONTRIBUTION_COLOR = new Color(192, 192, 192);

    /** Text of rows that are not selected: a hidden student, a student whose response is hidden. */
    public static final Color STUDENT_HIDDEN_CONTRIBUTION_COLOR = new Color(153, 153, 153);
    public static final Color STUDENT_NO_CONTRIBUTION_COLOR = new Color(128, 128, 128);

    private ReviewWorkspaceProperties() {
    }
}
