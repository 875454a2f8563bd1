package com.ti.et.classws;

import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.settle;
import static com.ti.et.launcher.TestHost.waitForWindow;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.gui.roster.RosterPanel;
import com.ti.et.classws.gui.roster.SelectableLabel;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/** What the add classes tests do as a teacher would: menus, wizard buttons, message boxes, the class drop-down, the seating chart. */
final class AddClassesJobsTestSupport {

    /** The column headers of the CSV files the tests write. */
    static final String HEADERS = "Class,Section,First Name,Last Name,User Name,Student ID,Password";

    private AddClassesJobsTestSupport() {
    }

    /** Chooses the item of the menu (as a click does, without waiting for the modal dialog it opens). */
    static void chooseMenu(MainFrame frame, String menuText, String itemText) throws Exception {
        JMenuItem item = onEdt(() -> {
            JMenuBar bar = frame.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                JMenu menu = bar.getMenu(i);
                if (menu != null && menuText.equals(menu.getText())) {
                    for (int j = 0; j < menu.getItemCount(); j++) {
                        if (menu.getItem(j) != null && itemText.equals(menu.getItem(j).getText())) {
                            return menu.getItem(j);
                        }
                    }
                }
            }
            return null;
        });
        if (item == null) {
            throw new AssertionError("no menu item " + menuText + " > " + itemText);
        }
        if (!item.isEnabled()) {
            throw new AssertionError(itemText + " is disabled");
        }
        TestHost.later(item::doClick);
    }

    /** The add classes / update classes wizard once it shows. */
    static JDialog waitForWizard() throws Exception {
        return waitForWindow(JDialog.class, d -> named(d, AbstractButton.class, "CancelButtonActionCommand") != null
                || named(d, AbstractButton.class, "OkButtonActionCommand") != null);
    }

    /** A message box once it shows. */
    static JDialog waitForMessage() throws Exception {
        return waitForWindow(JDialog.class, d -> find(d, JOptionPane.class) != null);
    }

    /** The text of the message box, which is then closed with its OK button. */
    static String readAndClose(JDialog message) throws Exception {
        String text = onEdt(() -> {
            JTextArea area = find(message, JTextArea.class);
            if (area != null) {
                return area.getText();
            }
            return String.valueOf(find(message, JOptionPane.class).getMessage());
        });
        onEdt(() -> TestHost.button(message, "OK").doClick());
        settle();
        return text;
    }

    /** The showing component of the type with this name. */
    static <T extends Component> T named(Component root, Class<T> type, String name) {
        return find(root, type, c -> name.equals(c.getName()));
    }

    /** Clicks the showing wizard button (Next, Back, Cancel, OK, AddStudent, update, details) and waits for its work. */
    static void click(JDialog wizard, String command) throws Exception {
        AbstractButton button = onEdt(() -> named(wizard, AbstractButton.class, command));
        if (button == null) {
            throw new AssertionError("no showing button " + command);
        }
        onEdt(() -> button.doClick());
        settle();
    }

    /** Clicks the button without waiting: for a click that opens a message box. */
    static void clickLater(JDialog wizard, String command) throws Exception {
        AbstractButton button = onEdt(() -> named(wizard, AbstractButton.class, command));
        TestHost.later(button::doClick);
    }

    /** The texts of the showing buttons of the wizard. */
    static List<String> buttonTexts(JDialog wizard) throws Exception {
        return onEdt(() -> {
            List<String> texts = new ArrayList<>();
            collectButtons(wizard.getContentPane(), texts);
            return texts;
        });
    }

    private static void collectButtons(Component c, List<String> texts) {
        if (c instanceof AbstractButton && c.isShowing() && c.getName() != null && c.getName().endsWith("ActionCommand")) {
            texts.add(((AbstractButton) c).getText());
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collectButtons(child, texts);
            }
        }
    }

    /** Types the text into the showing text field with this name. */
    static void type(Component root, String name, String text) throws Exception {
        onEdt(() -> named(root, JTextComponent.class, name).setText(text));
    }

    /** Chooses the file column for a student field in the map step (null for none). */
    static void map(JDialog wizard, String field, String column) throws Exception {
        onEdt(() -> {
            @SuppressWarnings("unchecked")
            JComboBox<String> box = named(wizard, JComboBox.class, "importStudentCsvFileheader" + field);
            if (column == null) {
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
        map(wizard, "Password", null);
    }

    /** Writes a CSV file with the lines. */
    static File csv(String... lines) throws Exception {
        File file = File.createTempFile("students", ".csv");
        file.deleteOnExit();
        Files.write(file.toPath(), List.of(lines), StandardCharsets.UTF_8);
        return file;
    }

    /** The names in the class drop-down. */
    static List<String> classDropDown(MainFrame frame) throws Exception {
        return onEdt(() -> {
            ClassPicker picker = find(frame.getContentPane(), ClassPicker.class);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < picker.getItemCount(); i++) {
                names.add(picker.getItemAt(i).getNameString());
            }
            return names;
        });
    }

    /** Chooses the class in the drop-down and gives the names shown in the seating chart (once they hold the expected ones), sorted. */
    static List<String> seatingChartOf(MainFrame frame, String className, List<String> expected) throws Exception {
        onEdt(() -> {
            ClassPicker picker = find(frame.getContentPane(), ClassPicker.class);
            for (int i = 0; i < picker.getItemCount(); i++) {
                if (picker.getItemAt(i).getNameString().equals(className)) {
                    picker.setSelectedIndex(i);
                }
            }
        });
        return waitFor(() -> {
            List<String> names = new ArrayList<>();
            RosterPanel roster = find(frame.getContentPane(), RosterPanel.class);
            collectLabels(roster, names);
            return names;
        }, names -> names.containsAll(expected)).stream().sorted().collect(java.util.stream.Collectors.toList());
    }

    private static void collectLabels(Component c, List<String> names) {
        if (c instanceof SelectableLabel && c.isShowing()) {
            names.add(((SelectableLabel) c).getLabelText());
            return;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collectLabels(child, names);
            }
        }
    }

    /** The class of the roster with this name. */
    static ClassPeriod classPeriod(String name) {
        for (ClassPeriod cp : NavCompLocator.getInstance().getHostModelManager().getRoster().getAllClassPeriods()) {
            if (cp.getNameString().equals(name)) {
                return cp;
            }
        }
        throw new AssertionError("no class " + name);
    }

    /** Gets the value on the event thread until it passes the test (up to 5 s); the last value otherwise. */
    static <T> T waitFor(Supplier<T> supplier, java.util.function.Predicate<T> test) throws Exception {
        T value = null;
        for (int i = 0; i < 100; i++) {
            value = onEdt(supplier::get);
            if (test.test(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        return value;
    }
}
