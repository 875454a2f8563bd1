/*
 * Checks the rules behind the class import directly on ProfilesImporter and ImportMapDialog,
 * without the wizard: CSV parsing and encodings, which headers the mapping lists, required fields,
 * the text of the error logs and who owns a user name. A mapping gives, for class, section, first
 * name, last name, user name, student ID and password in that order, the index of a non-blank
 * header, or -1 for none. The host started once in start() holds the roster that student and
 * userNames read, and classes persist across tests.
 */
package com.ti.et.classws;

import static com.ti.et.classws.AddClassesJobsTestSupport.HEADERS;
import static com.ti.et.classws.AddClassesJobsTestSupport.csv;
import static com.ti.et.classws.RosterJobsTestSupport.student;
import static com.ti.et.classws.RosterJobsTestSupport.userNames;
import static com.ti.et.launcher.TestHost.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.actions.controller.classroom.ProfilesImporter;
import com.ti.et.classws.gui.dialogs.ImportMapDialog;
import com.ti.et.launcher.TestHost;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the class import rests on: reading the CSV file, mapping its columns, required fields, the error log, duplicate user names. */
class AddClassesJobsTestRules {

    /** Class, section, first name, last name, user name, student ID of a file written with HEADERS; no password. */
    private static final Integer[] ALL_BUT_PASSWORD = { 0, 1, 2, 3, 4, 5, -1 };

    @BeforeAll
    static void start() throws Exception {
        TestHost.start();
    }

    @Test
    void readsQuotedFieldsAndTabsAndMapsColumnsByTheNonBlankHeaders() throws Exception {
        // quoted fields holding commas and doubled quotes, a blank column, the columns in another order, CRLF
        ProfilesImporter quoted = importFile(write("Last,,First,Login,Course,Period\r\n"
                + "\"Smith, Jr\",x,\"Anna \"\"Nan\"\"\",asmith,Algebra,\"3\"\r\n", StandardCharsets.UTF_8),
                3, 4, 1, 0, 2, -1, -1);
        // getHeaders still keeps the blank header in its position.
        assertEquals(List.of("Last", "", "First", "Login", "Course", "Period"), quoted.getHeaders());
        // The class is found as "Algebra 3": class and section joined by a space.
        Student anna = student("Algebra 3", "asmith");
        assertEquals("Anna \"Nan\"", anna.getName().getFirstName());
        assertEquals("Smith, Jr", anna.getName().getLastName());

        // tab separated, UTF-8 with a byte order mark; then Windows-1252
        importFile(write("\uFEFFClass\tFirst\tLast\tUser\nBiologie\tZo\u00eb\t\u00c5berg\tzaberg\n", StandardCharsets.UTF_8),
                0, -1, 1, 2, 3, -1, -1);
        assertEquals("Zo\u00eb", student("Biologie", "zaberg").getName().getFirstName());
        importFile(write("Class,First,Last,User\nMusique,Ren\u00e9e,Fleming,rfleming\n", java.nio.charset.Charset.forName("windows-1252")),
                0, -1, 1, 2, 3, -1, -1);
        // The accented name is expected intact whether the file is encoded as UTF-8 or
        // Windows-1252.
        assertEquals("Ren\u00e9e", student("Musique", "rfleming").getName().getFirstName());

        // a file is taken only with four headers and one record of four fields
        assertTrue(quoted.isvalidRecordList());
        // Headers only, no record.
        assertFalse(new ProfilesImporter(csv(HEADERS)).isvalidRecordList());
        // Only three headers.
        assertFalse(new ProfilesImporter(csv("Class,First,Last", "Art,Frida,Kahlo")).isvalidRecordList());
        // A record with only one field filled in.
        assertFalse(new ProfilesImporter(csv(HEADERS, "Art,,,,,,")).isvalidRecordList());
    }

    @Test
    void theMapStepListsTheNonBlankHeadersAndRequiresClassFirstLastAndUserName() throws Exception {
        ImportMapDialog dialog = onEdt(() -> new ImportMapDialog());
        onEdt(() -> dialog.setHeaders(new ArrayList<>(List.of("Last", "", "First", "Login", "Course", "Period"))));
        @SuppressWarnings("rawtypes")
        List<JComboBox> boxes = components(dialog, JComboBox.class); // class, section, first, last, user, ID, password
        assertEquals(7, boxes.size());
        // Each list starts with "(none)" and leaves out the blank header.
        assertEquals(List.of("(none)", "Last", "First", "Login", "Course", "Period"), items(boxes.get(0)));
        String[] mapping = { "Course", "Period", "First", "Last", "Login", null, null };
        onEdt(() -> select(boxes, mapping));
        assertTrue(onEdt(() -> dialog.isMappingValid()));
        // The selection maps back to indices among the non-blank headers, the same mapping used
        // for this file above.
        assertEquals(List.of(3, 4, 1, 0, 2, -1, -1), onEdt(() -> dialog.getIndexSelection()));

        // Class, first name, last name and user name: leaving any one of them unmapped makes the
        // mapping invalid.
        for (int required : new int[] { 0, 2, 3, 4 }) {
            // A fresh copy each round, so only the one field is unmapped.
            String[] missing = mapping.clone();
            missing[required] = null;
            onEdt(() -> select(boxes, missing));
            assertFalse(onEdt(() -> dialog.isMappingValid()), "field " + required + " not mapped");
        }
    }

    @Test
    void logsTheRowsThatFailWithTheirFileLineAndAddsTheOthers() throws Exception {
        ProfilesImporter importer = importFile(csv(HEADERS,
                "Zoology,,Jane,Goodall,jgoodall,3001,",
                "Zoology,,,Fossey,dfossey,3002,",
                "Zoology,,Birute,,bgaldikas,3003,",
                "",
                "Zoology,,Alan,Turing,al turing,3004,",
                "Chem.101,,Rosalind,Franklin,rfranklin,3005,",
                "Zoology,,David,Attenborough,dattenborough,3006,secret"), ALL_BUT_PASSWORD);

        // A missing first name shows only the last name and the user name in parentheses; rows
        // with an invalid user name or class are named without the user name.
        assertEquals("Line 3: Fossey (dfossey) was not added: a required field is empty.\n"
                + "Line 4: Birute (bgaldikas) was not added: a required field is empty.\n"
                + "Line 6: Alan Turing was not added: the user name \"al turing\" is not valid.\n"
                + "Line 7: Rosalind Franklin (rfranklin) was not added: the class \"Chem.101\" is not valid.\n",
                importer.getCompleteErrorLog().toString());
        // An invalid class is also logged once on its own, and no class for it is created.
        assertEquals("The class name \"Chem.101\" is not valid.\n", importer.getClassErrorLog().toString());
        assertEquals(List.of("dattenborough", "jgoodall"), userNames("Zoology"));
        // The student ID is taken from column 5.
        assertEquals("3006", student("Zoology", "dattenborough").getSchoolStudentID());
        assertFalse(NavCompLocator.getInstance().getHostModelManager().getRoster().getAllClassPeriods().stream()
                .anyMatch(cp -> cp.getNameString().startsWith("Chem")));
    }

    @Test
    void aUserNameBelongsToOneStudent() throws Exception {
        // Puts gmendel in Botany before the import under test.
        importFile(csv(HEADERS, "Botany,,Gregor,Mendel,gmendel,4000,"), ALL_BUT_PASSWORD);
        ProfilesImporter importer = importFile(csv(HEADERS,
                "Ecology,,Aldo,Leopold,aleopold,4001,",
                "Ecology,,Aldo,Leopold,aleopold,4001,",
                "Ecology,,Ada,Lovelace,ALEOPOLD,4002,",
                "Botany,,Aldo,Leopold,aleopold,4001,",
                "Botany,,Gregor,Mendel,gmendel,4000,",
                "Ecology,,Greg,Mendel,gmendel,4004,"), ALL_BUT_PASSWORD);

        assertEquals("Line 3: Aldo Leopold (aleopold) appears twice for Ecology.\n"
                + "Line 4: Ada Lovelace was not added to Ecology: the user name \"ALEOPOLD\" is used twice in the file.\n"
                + "Line 6: Gregor Mendel (gmendel) is already in Botany.\n"
                + "Line 7: Greg Mendel was not added to Ecology: the user name \"gmendel\" is already in use.\n",
                importer.getCompleteErrorLog().toString());
        assertEquals(List.of("aleopold"), userNames("Ecology"));
        assertEquals(List.of("aleopold", "gmendel"), userNames("Botany"));
        // Identity comparison: the two classes are expected to share one Student object.
        assertTrue(student("Ecology", "aleopold") == student("Botany", "aleopold"),
                "one student in both classes");
    }

    /** Reads the file and imports it with the mapping, as the wizard's map step does. */
    private static ProfilesImporter importFile(File file, Integer... mapping) throws Exception {
        ProfilesImporter importer = new ProfilesImporter(file);
        // The import runs on the event thread, as it does from the wizard.
        onEdt(() -> importer.importProfiles(new Vector<>(List.of(mapping))));
        return importer;
    }

    private static File write(String text, java.nio.charset.Charset charset) throws Exception {
        File file = File.createTempFile("students", ".csv");
        // Removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(charset));
        return file;
    }

    /**
     * Depth-first, the parent before its children, so the list follows the component tree's order.
     */
    private static <T> List<T> components(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(components(child, type));
            }
        }
        return found;
    }

    /**
     * Read on the event thread, since the box belongs to a live dialog.
     */
    private static List<Object> items(JComboBox<?> box) throws Exception {
        return onEdt(() -> {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < box.getItemCount(); i++) {
                items.add(box.getItemAt(i));
            }
            return items;
        });
    }

    @SuppressWarnings("rawtypes")
    private static void select(List<JComboBox> boxes, String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] == null) {
                boxes.get(i).setSelectedIndex(0);
            } else {
                boxes.get(i).setSelectedItem(columns[i]);
            }
        }
    }
}
