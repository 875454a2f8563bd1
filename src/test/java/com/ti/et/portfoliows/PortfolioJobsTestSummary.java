package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.util.List;

import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

/** The class summary grid: each student's score per assignment, the averages; sorting by a column, kept. */
class PortfolioJobsTestSummary {

    @Test
    void gridShowsScoresAndAveragesAndKeepsTheSortOfAColumn() throws Exception {
        PortfolioJobsTestSupport room = PortfolioJobsTestSupport.begin();
        room.quiz();
        room.homework();
        StudentPortfolioTable summary = room.showPortfolio();
        // Quiz: 2 questions of 1 point (Ann both right, Bob one, Cara none); Homework: Ann right, Bob wrong, Cara none
        List<List<String>> grid = PortfolioJobsTestSupport.grid(summary);
        // The Date row depends on the day the test runs, so it is taken out and checked on its
        // own.
        List<String> dates = grid.remove(2);
        assertEquals(List.of(
            List.of("Student", "Homework", "Quiz", "Average"),
            List.of("Class Average", "50%", "50%", "50%"),
            List.of("Ann", "100%", "100%", "100%"),
            List.of("Bob", "0%", "50%", "25%"),
            List.of("Cara", "", "0%", "0%")), grid);
        assertEquals("Date", dates.get(0));
        // Both assignments were made in this run, so they show the same date.
        assertEquals(dates.get(1), dates.get(2));
        assertFalse(dates.get(1).isEmpty());

        JPopupMenu popup = room.actionsRowPopup(summary, "Quiz");
        // By the Quiz score: Cara 0%, Bob 50%, Ann 100%.
        TestHost.onEdt(() -> PortfolioJobsTestSupport.item(popup, "Sort Ascending").doClick());
        TestHost.settle();
        assertEquals(List.of("Cara", "Bob", "Ann"), room.rowsShown(summary));

        // the class ends; the teacher looks at another class, then comes back to this one: the sort is kept
        room.navAction(NavigatorActionManager.BEGIN_END_CLASS_ACTION);
        ClassPeriod other = PortfolioJobsTestSupport.addClass("Algebra 1", "P4");
        PortfolioJobsTestSupport.selectClass(other);
        PortfolioJobsTestSupport.selectClass(room.period);
        // The table is found again after the class changes.
        summary = room.summary();
        assertEquals(List.of("Cara", "Bob", "Ann"), room.rowsShown(summary));
        room.close();
    }
}
