/*
 * Sets up a quiz and a homework, shows the class summary, and exports it in two ways. Export
 * Current View must match the grid row for row, with percent signs dropped and the Date row
 * written with the year. Custom Export with only the quiz checked must write the name columns, a
 * dates row and each student's plain score. The csv helper parses the written file and is also
 * used by the CSV rules test.
 */
package com.ti.et.portfoliows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.et.launcher.TestHost;
import com.ti.et.portfoliows.gui.StudentPortfolioTable;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Export > Current View and Export > Custom write CSV files with the rows and columns the grid shows. */
class PortfolioJobsTestExport {

    @Test
    void currentViewAndCustomExportWriteTheGridsRowsAndColumns() throws Exception {
        PortfolioJobsTestSupport room = PortfolioJobsTestSupport.begin();
        room.quiz();
        room.homework();
        StudentPortfolioTable summary = room.showPortfolio();
        room.clickCell(summary, "Quiz", "Ann");

        File current = new File(room.folder, "Algebra summary.csv");
        room.choose("File", "Export", "Export Current View...");
        TestHost.chooseFile(current);
        List<List<String>> csv = csv(current);
        List<List<String>> grid = PortfolioJobsTestSupport.grid(summary);
        assertEquals(grid.get(0), csv.get(0)); // Student, Homework, Quiz, Average
        // Row 0 was checked above. Each later row is compared to the grid, and the size check
        // after the loop rejects extra rows in the file.
        for (int row = 1; row < grid.size(); row++) {
            if (row == 2) { // the Date row: the dates in full, and the Average column's empty cell
                assertEquals(List.of("Date", year(grid.get(2).get(1)), year(grid.get(2).get(2)), ""), csv.get(row));
            } else {
                assertEquals(percentsAsNumbers(grid.get(row)), csv.get(row));
            }
        }
        assertEquals(grid.size(), csv.size());

        File custom = new File(room.folder, "Quiz only.csv");
        room.choose("File", "Export", "Custom Export...");
        JDialog wizard = PortfolioJobsTestSupport.waitForDialogWith("Select the assignments to export");
        TestHost.onEdt(() -> {
            JTable assignments = TestHost.find(wizard, JTable.class);
            // Column 1 of the wizard's table names the assignments. Row 0 is taken when it
            // contains "Quiz", otherwise row 1; for example, with "Homework" in row 0, quiz is 1.
            int quiz = String.valueOf(assignments.getValueAt(0, 1)).contains("Quiz") ? 0 : 1;
            PortfolioJobsTestSupport.click(assignments, assignments.getCellRect(quiz, 1, true), MouseEvent.BUTTON1);
        });
        // The click runs through TestHost.later so the test thread is free to answer the file
        // chooser the click opens. A modal dialog does not return to its caller until it closes.
        TestHost.later(() -> TestHost.button(wizard, "Export").doClick());
        TestHost.chooseFile(custom);
        List<List<String>> rows = csv(custom);
        assertEquals(List.of("Last Name", "First Name", "Student ID", "Quiz"), rows.get(0));
        assertEquals(List.of("", "", "", year(grid.get(2).get(2))), rows.get(1));
        // Scores are written as numbers without "%": Ann 100, Bob 50, Cara 0. The Student ID
        // column is empty.
        assertEquals(List.of("Lee", "Ann", "", "100"), rows.get(2));
        assertEquals(List.of("Diaz", "Bob", "", "50"), rows.get(3));
        assertEquals(List.of("Moss", "Cara", "", "0"), rows.get(4));
        assertEquals(5, rows.size());
        room.close();
    }

    /** The rows of the CSV file, each cell unquoted and trimmed, without the empty cell after the last comma. */
    static List<List<String>> csv(File file) throws Exception {
        List<List<String>> rows = new ArrayList<List<String>>();
        // ISO_8859_1 maps every byte to one character, so reading never fails on the file's bytes.
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)) {
            if (line.isEmpty()) {
                continue;
            }
            List<String> cells = new ArrayList<String>();
            // The limit -1 keeps trailing empty strings, so "a,,b," splits into "a", "", "b", "".
            for (String cell : line.split(",", -1)) {
                // Trims, strips one leading and one trailing double quote, then trims again; "\"
                // 50 \"" becomes "50".
                cells.add(cell.trim().replaceAll("^\"|\"$", "").trim());
            }
            // Only the one empty cell after a trailing comma is dropped. For example, "Date,x,y,,"
            // keeps its empty Average cell: "Date", "x", "y", "".
            if (cells.get(cells.size() - 1).isEmpty()) {
                cells.remove(cells.size() - 1);
            }
            rows.add(cells);
        }
        return rows;
    }

    private static List<String> percentsAsNumbers(List<String> row) {
        List<String> out = new ArrayList<String>();
        for (String cell : row) {
            // "100%" becomes "100"; cells without a trailing percent sign, such as "Ann", pass
            // unchanged.
            out.add(cell.endsWith("%") ? cell.substring(0, cell.length() - 1) : cell);
        }
        return out;
    }

    /** The month-day shown in the grid's Date row, with the year, as the CSV file writes the date. */
    private static String year(String monthDay) {
        // The current year is appended after a hyphen to the value the grid shows.
        return monthDay + "-" + java.time.Year.now().getValue();
    }
}
