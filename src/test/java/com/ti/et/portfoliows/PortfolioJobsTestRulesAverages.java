package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.et.classws.controller.ClassActionManager;
import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules of the averages: a class average counts the students with a score, a student's average the assignments
 * with a score; both follow a score that arrives later.
 */
class PortfolioJobsTestRulesAverages {

    @Test
    void averagesCountOnlyScoresAndFollowNewOnes() throws Exception {
        PortfolioJobsTestSupport room = PortfolioJobsTestSupport.begin();
        room.quiz();
        // Homework is sent here rather than through homework(), because Cara must answer too.
        ClassQueueHistoryElement sent = room.send(room.document("Homework.tns",
            PortfolioJobsTestSupport.open("2 + 2 =", "4")));
        room.answer("alee", "Homework.tns", 1, "text(\"4\")");
        room.answer("bdiaz", "Homework.tns", 1, "text(\"5\")");
        room.answer("cmoss", "Homework.tns", 1, "text(\"4\")");
        // Collected from Ann and Bob only, so Cara's answer stays on her handheld.
        ClassQueueHistoryElement collected = room.collect(sent, "alee", "bdiaz");
        room.saveAsNewColumn(collected, "Homework");
        StudentPortfolioTable summary = room.showPortfolio();
        List<List<String>> grid = PortfolioJobsTestSupport.grid(summary);
        // Homework: (100 + 0) / 2, Cara's missing work is not a zero; Cara's average is her quiz alone
        assertEquals(List.of("Class Average", "50%", "50%", "50%"), grid.get(1));
        // Cara's homework cell is empty, and her average is her quiz alone: 0%.
        assertEquals(List.of("Cara", "", "0%", "0%"), grid.get(5));

        // Cara's work arrives (the class record's Collect from Missing Students): 100%
        room.selectInClassRecord(collected);
        // The action does not wait; the grid is checked once Cara's cell changes.
        room.classAction(ClassActionManager.COLLECT_MISSING_ACTION);
        room.showPortfolio();
        TestHost.waitUntil(() -> "100%".equals(PortfolioJobsTestSupport.grid(summary).get(5).get(1)));
        grid = PortfolioJobsTestSupport.grid(summary);
        // Cara: (100 + 0) / 2 = 50.
        assertEquals(List.of("Cara", "100%", "0%", "50%"), grid.get(5));
        // Ann's row does not change.
        assertEquals(List.of("Ann", "100%", "100%", "100%"), grid.get(3));
        // Homework (100 + 0 + 100) / 3 = 67; the Average column's class average (67 + 50) / 2 = 58.5, shown as 58%
        assertEquals(List.of("Class Average", "67%", "50%", "58%"), grid.get(1));
        room.close();
    }
}
