package com.ti.et.classws;

import static com.ti.et.classws.RosterJobsTestSupport.chooseMenu;
import static com.ti.et.classws.RosterJobsTestSupport.classPeriod;
import static com.ti.et.classws.RosterJobsTestSupport.click;
import static com.ti.et.classws.RosterJobsTestSupport.fillStudent;
import static com.ti.et.classws.RosterJobsTestSupport.selectClass;
import static com.ti.et.classws.RosterJobsTestSupport.type;
import static com.ti.et.launcher.TestHost.all;
import static com.ti.et.launcher.TestHost.clickButton;
import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.named;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.waitFor;
import static com.ti.et.launcher.TestHost.waitForWindow;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.et.classws.gui.roster.RosterPanel;
import com.ti.et.classws.gui.roster.SelectableLabel;
import com.ti.et.phoenix.app.view.MainFrame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;

/** What the add classes tests do as a teacher would: the wizard, its map step, the CSV files, the seating chart. */
final class AddClassesJobsTestSupport {

    /** The column headers of the CSV files the tests write. */
    static final String HEADERS = "Class,Section,First Name,Last Name,User Name,Student ID,Password";

    /**
     * The component name the wizard's Next button is looked up by.
     */
    static final String NEXT = "NextButtonActionCommand";

    private AddClassesJobsTestSupport() {
    }

    /** The add classes / update classes wizard once it shows. */
    static JDialog waitForWizard() throws Exception {
        // The wizard is told apart from other dialogs by a Cancel or an OK button under these
        // names; either one is enough.
        return waitForWindow(JDialog.class, d -> named(d, AbstractButton.class, "CancelButtonActionCommand") != null
                || named(d, AbstractButton.class, "OkButtonActionCommand") != null);
    }

    /** Class > Add Classes..., Add Classes by Hand: the classes, then on to the next step. */
    private static JDialog addByHand(MainFrame frame, String... classNames) throws Exception {
        chooseMenu(frame, "Class", "Add Classes...");
        JDialog wizard = waitForWizard();
        // This first Next leaves the step where the way of adding classes is chosen.
        click(wizard, NEXT);
        for (String name : classNames) {
            type(wizard, "dialogAddClassClassName", name);
            click(wizard, "dialogAddClassAddButton");
        }
        // This second Next leaves the class list; callers go on from the step after it.
        click(wizard, NEXT);
        return wizard;
    }

    private static void finish(JDialog wizard) throws Exception {
        clickButton(wizard, "Finish");
        // Checked at once after the click, so the wizard must already be gone when Finish returns.
        closed(wizard);
    }

    private static void closed(JDialog wizard) throws Exception {
        // isShowing is Swing state, so it is read on the event thread.
        if (onEdt(wizard::isShowing)) {
            throw new AssertionError("the add classes wizard is still open");
        }
    }

    /** Adds the classes with Class > Add Classes... > Add Classes by Hand, then Finish. */
    static void addClassesByHand(MainFrame frame, String... names) throws Exception {
        finish(addByHand(frame, names));
    }

    /** Class > Add Classes..., by hand: one class and its students (first, last and user name each). */
    static ClassPeriod makeClass(MainFrame frame, String className, String... students) throws Exception {
        JDialog wizard = addByHand(frame, className);
        // With no students the wizard is finished right after the class list. With students it
        // goes on through the student step and ends with OK, not Finish.
        if (students.length == 0) {
            finish(wizard);
        } else {
            click(wizard, NEXT);
            // Students come in threes: first, last and user name. Six strings give two students (i
            // = 0 and 3); a length that is not a multiple of three throws.
            for (int i = 0; i < students.length; i += 3) {
                // The first student's row is already there; each further student needs Add Student
                // first.
                if (i > 0) {
                    click(wizard, "AddStudentButtonActionCommand");
                }
                fillStudent(wizard, students[i], students[i + 1], students[i + 2]);
            }
            click(wizard, NEXT);
            click(wizard, "OkButtonActionCommand");
            closed(wizard);
        }
        // The class must be in the roster once the wizard has closed; null fails the test here.
        ClassPeriod added = classPeriod(className);
        if (added == null) {
            throw new AssertionError("no class " + className);
        }
        return added;
    }

    /** The texts of the showing buttons of the wizard. */
    static List<String> buttonTexts(JDialog wizard) throws Exception {
        // Only buttons whose names end in ActionCommand count. Their texts come in component
        // order.
        return onEdt(() -> all(wizard.getContentPane(), AbstractButton.class).stream()
                .filter(b -> b.getName() != null && b.getName().endsWith("ActionCommand")).map(AbstractButton::getText)
                .collect(Collectors.toList()));
    }

    /** Chooses the file column for a student field in the map step (null for none). */
    static void map(JDialog wizard, String field, String column) throws Exception {
        onEdt(() -> {
            @SuppressWarnings("unchecked")
            JComboBox<String> box = named(wizard, JComboBox.class, "importStudentCsvFileheader" + field);
            if (column == null) {
                // Index 0 is the entry for no column, which is what null asks for.
                box.setSelectedIndex(0);
            } else {
                box.setSelectedItem(column);
            }
        });
    }

    /** Maps the columns of a file written with HEADERS to their fields. */
    static void mapAll(JDialog wizard) throws Exception {
        map(wizard, "ClassName", "Class");
        map(wizard, "SectionName", "Section");
        map(wizard, "FirstName", "First Name");
        map(wizard, "LastName", "Last Name");
        map(wizard, "UserName", "User Name");
        map(wizard, "StudentId", "Student ID");
        // Password is left unmapped although HEADERS has a Password column.
        map(wizard, "Password", null);
    }

    /** Writes a CSV file with the lines. */
    static File csv(String... lines) throws Exception {
        File file = File.createTempFile("students", ".csv");
        file.deleteOnExit();
        // One line per argument, in UTF-8.
        Files.write(file.toPath(), List.of(lines), StandardCharsets.UTF_8);
        return file;
    }

    /** Chooses the class in the drop-down and gives the names shown in the seating chart (once they hold the expected ones), sorted. */
    static List<String> seatingChartOf(MainFrame frame, String className, List<String> expected) throws Exception {
        selectClass(frame, className);
        // The labels can appear after the class is chosen, so this polls until every expected name
        // is present. Extra names are allowed, and sorting makes the chart's order irrelevant.
        return waitFor(() -> all(find(frame.getContentPane(), RosterPanel.class), SelectableLabel.class).stream()
                .map(SelectableLabel::getLabelText).collect(Collectors.toList()), names -> names.containsAll(expected))
                .stream().sorted().collect(Collectors.toList());
    }
}
