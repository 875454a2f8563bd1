/*
 * Checks Preview and Grade on a wrong quick poll answer, then that a score typed in the grid
 * changes the preview's mark and the summary. Maya answers right and Aisha wrong; Aisha's summary
 * cell is selected before the command, after which the single-assignment grid is the current table
 * with a preview panel beside it. The preview's labels and its correct or incorrect icon are read
 * from its components on the event thread.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.controller.PortfolioActionManager;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;
import com.ti.et.portfoliows.preview.MCQuestionPreview;
import com.ti.et.portfoliows.preview.PortfolioPreviewPanel;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Preview and Grade of a student's answer to a quick poll question, then its score changed in the grid. */
class ScoreJobsTestPreviewAndGrade {

    @Test
    void theStudentsAnswerIsPreviewedAndItsMarkFollowsTheGrade() throws Exception {
        ScoreJobsTestClassroom room = ScoreJobsTestClassroom.begin();
        ClassQueueHistoryElement poll = room.quickPoll("Sum of the angles of a triangle?", "90|180|360", "2",
            "mlopez", "choice(2)", "akhan", "choice(1)");
        room.saveAsNewColumn(poll, "Angles poll");
        StudentPortfolioTable summary = room.showPortfolio();
        int[] aisha = room.summaryCell(summary, "Angles poll", "akhan");
        ScoreJobsTestClassroom.select(summary.getStudentsGradesTable(), aisha[0], aisha[1]);
        // The command works from the cell selected just before, and the label checks below expect
        // that student, Aisha.
        room.portfolioAction(PortfolioActionManager.PREVIEW_AND_GRADE);

        PortfolioSingleAssignmentTable grid = TestHost.onEdt(() -> (PortfolioSingleAssignmentTable)
            ScoreJobsTestClassroom.perspective().getPanelArea().getPortfolioPanel().getCurrentTable());
        PortfolioPreviewPanel preview = TestHost.onEdt(() -> ScoreJobsTestClassroom.perspective().getPanelArea()
            .getPortfolioPanel().getPortfolioPreviewPanel());
        assertNotNull(grid);
        assertTrue(preview.getCurrentQuestionPreview() instanceof MCQuestionPreview);
        List<String> texts = TestHost.onEdt(() -> labels(preview));
        assertTrue(texts.contains("Aisha Answered:"), texts.toString());
        assertTrue(texts.contains("1 Question:"), texts.toString());
        // Aisha chose the first choice while the second is correct, so the mark is the incorrect
        // icon.
        assertTrue(mark(preview).endsWith("incorrect16.png"), mark(preview));

        // graded: the teacher gives Aisha the point; the preview's mark follows
        JTable items = grid.getTableArray()[1][1];
        int row = TestHost.onEdt(() -> grid.getEventUserRowFromStudentNamesTable(room.student("akhan").getUserID()));
        // On this one-point question, typing 1 gives Aisha full marks: the mark turns correct and
        // the summary shows 100.
        assertTrue(ScoreJobsTestClassroom.type(items, row, 0, "1"));
        // Both descriptions contain "correct16", so the slash or the exact name is needed to tell
        // correct16.png from incorrect16.png.
        assertTrue(mark(preview).endsWith("/correct16.png") || mark(preview).equals("correct16.png"), mark(preview));
        assertEquals("100", room.shown(room.showSummary(), "Angles poll", "akhan"));
        room.close();
    }

    private static List<String> labels(PortfolioPreviewPanel preview) {
        List<String> texts = new java.util.ArrayList<String>();
        for (JLabel label : TestHost.all(preview, JLabel.class)) {
            // Labels with no text, such as icon-only ones, are skipped.
            if (label.getText() != null && !label.getText().isEmpty()) {
                texts.add(label.getText());
            }
        }
        return texts;
    }

    /** The description of the correct/incorrect mark shown beside the answer. */
    private static String mark(PortfolioPreviewPanel preview) throws Exception {
        return TestHost.onEdt(() -> {
            for (JLabel label : TestHost.all(preview, JLabel.class)) {
                if (label.getIcon() instanceof ImageIcon && ((ImageIcon) label.getIcon()).getDescription() != null
                        && ((ImageIcon) label.getIcon()).getDescription().contains("correct16")) {
                    return ((ImageIcon) label.getIcon()).getDescription();
                }
            }
            // Returned instead of null so a failed assertion prints a readable message.
            return "no mark";
        });
    }
}
