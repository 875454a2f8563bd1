/*
 * Drives the running application through the Class menu's Add Classes and Update Classes wizards
 * as a teacher would, then checks the class drop-down and the seating charts. One main frame,
 * started once in start(), is shared by every test, so classes added by one test are still there
 * in the next. Each test opens a wizard from the menu, moves through it with NEXT and named
 * buttons, and checks the button texts to confirm which step it has reached.
 */
package com.ti.et.classws;

import static com.ti.et.classws.AddClassesJobsTestSupport.HEADERS;
import static com.ti.et.classws.AddClassesJobsTestSupport.NEXT;
import static com.ti.et.classws.AddClassesJobsTestSupport.buttonTexts;
import static com.ti.et.classws.AddClassesJobsTestSupport.csv;
import static com.ti.et.classws.AddClassesJobsTestSupport.map;
import static com.ti.et.classws.AddClassesJobsTestSupport.mapAll;
import static com.ti.et.classws.AddClassesJobsTestSupport.seatingChartOf;
import static com.ti.et.classws.AddClassesJobsTestSupport.waitForWizard;
import static com.ti.et.classws.RosterJobsTestSupport.answer;
import static com.ti.et.classws.RosterJobsTestSupport.chooseMenu;
import static com.ti.et.classws.RosterJobsTestSupport.classDropDown;
import static com.ti.et.classws.RosterJobsTestSupport.click;
import static com.ti.et.classws.RosterJobsTestSupport.clickLater;
import static com.ti.et.classws.RosterJobsTestSupport.type;
import static com.ti.et.classws.RosterJobsTestSupport.waitForMessage;
import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.named;
import static com.ti.et.launcher.TestHost.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.classws.actions.controller.classroom.ProfilesImporter;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.view.MainFrame;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Class > Add Classes (by hand, from a CSV file) and Class > Update Classes, as a teacher does them. */
class AddClassesJobsTest {

    private static MainFrame frame;

    @BeforeAll
    static void start() throws Exception {
        frame = TestHost.start();
    }

    @Test
    void addsClassesAndTheirStudentsByHand() throws Exception {
        chooseMenu(frame, "Class", "Add Classes...");
        JDialog wizard = waitForWizard();
        click(wizard, NEXT); // "Add Classes by Hand" is chosen
        type(wizard, "dialogAddClassClassName", "Geometry");
        type(wizard, "dialogAddClassClassSection", "Period 2");
        onEdt(() -> named(wizard, AbstractButton.class, "dialogAddClassAddButton").doClick());
        // Only the name is typed for the second class; the drop-down check below expects
        // "Chemistry" with no section, so Add is expected to clear the section field.
        type(wizard, "dialogAddClassClassName", "Chemistry");
        onEdt(() -> named(wizard, AbstractButton.class, "dialogAddClassAddButton").doClick());
        click(wizard, NEXT);
        // After two classes, the step offers going back, adding students or finishing; the next
        // NEXT moves on to student entry.
        assertEquals(List.of("< Back", "Add Students", "Finish"), buttonTexts(wizard));

        click(wizard, NEXT);
        type(wizard, "editStudentDialogFirstNameField", "Marie");
        type(wizard, "editStudentDialogLastNameField", "Curie");
        type(wizard, "editStudentDialogUserNameField", "mcurie");
        click(wizard, "AddStudentButtonActionCommand");
        type(wizard, "editStudentDialogFirstNameField", "Niels");
        type(wizard, "editStudentDialogLastNameField", "Bohr");
        type(wizard, "editStudentDialogUserNameField", "nbohr");
        // Niels's fields are filled in but Add Student is not pressed; the seating chart still
        // expects Niels, so moving on keeps the student in the fields.
        click(wizard, NEXT);
        assertEquals(List.of("OK"), buttonTexts(wizard));
        click(wizard, "OkButtonActionCommand");

        assertFalse(wizard.isShowing());
        // containsAll rather than equals, because other tests add classes to the shared frame; the
        // message shows the actual list on failure. A class with a section is listed as "name
        // section".
        assertTrue(classDropDown(frame).containsAll(List.of("Chemistry", "Geometry Period 2")), classDropDown(frame).toString());
        // Both students are expected only in Chemistry, the class added last, and Geometry Period
        // 2 stays empty.
        assertEquals(List.of("Marie", "Niels"), seatingChartOf(frame, "Chemistry", List.of("Marie", "Niels")));
        assertEquals(List.of(), seatingChartOf(frame, "Geometry Period 2", List.of()));
    }

    @Test
    void addsClassesFromACsvFileAndLogsTheRowsThatFail() throws Exception {
        File file = csv(HEADERS,
                "Physics,Period 1,Albert,Einstein,aeinstein,1001,",
                "Physics,Period 1,Lise,Meitner,lmeitner,1002,",
                "Biology,,Charles,Darwin,cdarwin,1003,",
                "Biology,,Gregor,Mendel,,1004,",
                "Biology,,Rachel,Carson,aeinstein,1005,",
                "Biology,,Lise,Meitner,lmeitner,1002,");
        chooseMenu(frame, "Class", "Add Classes...");
        JDialog wizard = waitForWizard();
        // Picks the radio button whose action command is "M" instead of the by-hand default.
        onEdt(() -> find(wizard, JRadioButton.class, b -> "M".equals(b.getActionCommand())).doClick());
        click(wizard, NEXT);
        chooseFile(wizard, file);
        click(wizard, NEXT);

        // the teacher forgets the user name column: told so, and stays on the map step
        mapAll(wizard);
        // Mapping a field to null leaves it unmapped.
        map(wizard, "UserName", null);
        // clickLater, so the test thread is free to wait for the message box that this click
        // raises and to answer it.
        clickLater(wizard, NEXT);
        assertEquals("Choose a column for each required field.", answer(waitForMessage(), "OK"));
        map(wizard, "UserName", "User Name");
        click(wizard, NEXT);

        // With failed rows the result step offers Update and View Details, where the other tests
        // see only OK.
        assertEquals(List.of("Update", "View Details"), buttonTexts(wizard));
        clickLater(wizard, "detailsButtonActionCommand");
        assertEquals("Line 5: Gregor Mendel () was not added: a required field is empty.\n"
                + "Line 6: Rachel Carson was not added to Biology: the user name \"aeinstein\" is used twice in the file.\n",
                answer(waitForMessage(), "OK"));
        click(wizard, "updateButtonActionCommand");

        assertFalse(wizard.isShowing());
        assertTrue(classDropDown(frame).containsAll(List.of("Biology", "Physics Period 1")), classDropDown(frame).toString());
        assertEquals(List.of("Albert", "Lise"), seatingChartOf(frame, "Physics Period 1", List.of("Albert", "Lise")));
        assertEquals(List.of("Charles", "Lise"), seatingChartOf(frame, "Biology", List.of("Charles", "Lise")));
    }

    @Test
    void updatesAClassFromACsvFile() throws Exception {
        // the class as an earlier import left it
        ProfilesImporter earlier = new ProfilesImporter(csv(HEADERS, "Astronomy,,Vera,Rubin,vrubin,2001,"));
        // The mapping follows the field order class, section, first, last, user name, ID,
        // password; -1 leaves the password unmapped.
        onEdt(() -> earlier.importProfiles(new Vector<>(List.of(0, 1, 2, 3, 4, 5, -1))));

        chooseMenu(frame, "Class", "Update Classes...");
        JDialog wizard = waitForWizard();
        // The file path is typed into the field instead of going through Browse....
        type(wizard, "importFileField", csv(HEADERS, "Astronomy,,Edwin,Hubble,ehubble,2002,").getPath());
        click(wizard, NEXT);
        mapAll(wizard);
        click(wizard, NEXT);
        assertEquals(List.of("OK"), buttonTexts(wizard));
        click(wizard, "OkButtonActionCommand");

        assertFalse(wizard.isShowing());
        // The update keeps Vera and adds Edwin.
        assertEquals(List.of("Edwin", "Vera"), seatingChartOf(frame, "Astronomy", List.of("Edwin", "Vera")));
    }

    /** Browse..., then the file in the CSV file chooser. */
    private static void chooseFile(JDialog wizard, File file) throws Exception {
        // Browse... is clicked later because the file chooser it opens blocks the thread that
        // clicks; TestHost.chooseFile then picks the file in it.
        JButton browse = onEdt(() -> find(wizard, JButton.class, b -> "Browse...".equals(b.getText())));
        TestHost.later(browse::doClick);
        TestHost.chooseFile(file);
    }
}
