package com.ti.et.classws;

import static com.ti.et.launcher.TestHost.clickButton;
import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.named;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.settle;
import static com.ti.et.launcher.TestHost.waitFor;
import static com.ti.et.launcher.TestHost.waitForWindow;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.gui.roster.SeatingChart;
import com.ti.et.classws.gui.roster.SelectableLabel;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * What the Class workspace tests do as a teacher would: menus, dialogs, message boxes, the class drop-down, the
 * classes and students of the roster, clicks on the seating chart.
 */
final class RosterJobsTestSupport {

    /**
     * Static helpers only, never instantiated.
     */
    private RosterJobsTestSupport() {
    }

    /** The menu item at the path (menu, submenus..., item) of the menu bar, null when there is none (on the event thread). */
    static JMenuItem menuItem(MainFrame frame, String... path) {
        // Must run on the event thread. An empty path throws on path[0].
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            if (menu != null && path[0].equals(menu.getText())) {
                return itemAt(menu, path, 1);
            }
        }
        return null;
    }

    private static JMenuItem itemAt(JMenu menu, String[] path, int index) {
        for (int j = 0; j < menu.getItemCount(); j++) {
            JMenuItem item = menu.getItem(j);
            if (item != null && path[index].equals(item.getText())) {
                if (index == path.length - 1) {
                    return item;
                }
                // A match that is not the last step of the path and is not a submenu ends the
                // search with null. Later items of the same text are not tried.
                return item instanceof JMenu ? itemAt((JMenu) item, path, index + 1) : null;
            }
        }
        return null;
    }

    /** Clicks the menu item at the path (menu, submenus, item) once it is enabled, without waiting for the modal dialog it may open. */
    static void chooseMenu(MainFrame frame, String... path) throws Exception {
        // the action manager refreshes the enabled states on a timer, a moment after a change
        JMenuItem item = waitFor(() -> menuItem(frame, path), i -> i != null && i.isEnabled());
        // The result is checked again so that a failure says whether the item was missing or
        // disabled.
        if (item == null || !item.isEnabled()) {
            throw new AssertionError(String.join(" > ", path) + (item == null ? " is not there" : " is disabled"));
        }
        // Posted with later, so a modal dialog opened by the item does not block this thread.
        TestHost.later(item::doClick);
        settle(); // a modal dialog it opens runs its own event loop, so this returns while it shows
    }

    /** Class > Manage Classes...: ticks the class, chooses the action, Apply, answers the question, Close. */
    static void manageClasses(MainFrame frame, String className, String action, String confirm) throws Exception {
        chooseMenu(frame, "Class", "Manage Classes...");
        JDialog dialog = waitForWindow(JDialog.class, d -> named(d, JTable.class, "dialogAddClassClassTable") != null);
        onEdt(() -> {
            JTable table = named(dialog, JTable.class, "dialogAddClassClassTable");
            for (int row = 0; row < table.getRowCount(); row++) {
                // The class name is read from the check box the renderer draws for column 0, since
                // the cell value there is the tick. Every row with that name gets ticked, and rows
                // already ticked stay ticked.
                JCheckBox box = (JCheckBox) table.getCellRenderer(row, 0).getTableCellRendererComponent(table,
                        table.getValueAt(row, 0), false, false, row, 0);
                if (className.equals(box.getText())) {
                    table.setValueAt(true, row, 0);
                }
            }
            find(dialog, JComboBox.class).setSelectedItem(action);
        });
        // Apply is posted only when a question is expected, since the question is modal.
        if (confirm != null) {
            clickButtonLater(dialog, "Apply");
            answer(waitForMessage(), confirm);
        } else {
            clickButton(dialog, "Apply");
        }
        clickButton(dialog, "Close");
        waitFor(() -> dialog.isShowing(), showing -> !showing);
        TestHost.settle();
    }

    /** The students' names shown in the seating chart (the teacher's icon left out), sorted. */
    static List<String> seatingChartNow() {
        List<String> names = new ArrayList<>();
        SeatingChart.getLabelStudentMap().forEach((label, person) -> {
            // The map also holds the teacher's icon and labels that are not showing, and both are
            // left out.
            if (person instanceof Student && label.isShowing()) {
                names.add(label.getLabelText());
            }
        });
        names.sort(null);
        return names;
    }

    static JDialog openPreferences(MainFrame frame) throws Exception {
        chooseMenu(frame, "File", "Settings", "Teacher Preferences...");
        return waitForWindow(JDialog.class, d -> named(d, JTextField.class, "prefFieldsUsername") != null);
    }

    /** Types into the password field as the teacher does: the field gets the focus, then the text. */
    static void typePassword(JDialog prefs, String password) throws Exception {
        onEdt(() -> {
            JTextField field = named(prefs, JTextField.class, "prefFieldsPassword");
            // The focus listeners are called around setText as if the teacher entered and left the
            // field, so whatever they do on a focus change sees the new text.
            for (FocusListener l : field.getFocusListeners()) {
                l.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
            }
            field.setText(password);
            for (FocusListener l : field.getFocusListeners()) {
                l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
            }
        });
    }

    /** Chooses the class in the class drop-down of the toolbar. */
    static void selectClass(MainFrame frame, String name) throws Exception {
        onEdt(() -> {
            ClassPicker picker = find(frame.getContentPane(), ClassPicker.class);
            for (int i = 0; i < picker.getItemCount(); i++) {
                if (picker.getItemAt(i).getNameString().equals(name)) {
                    picker.setSelectedIndex(i);
                    return;
                }
            }
            throw new AssertionError("no class " + name + " in the drop-down");
        });
        settle();
        settle();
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

    /** The class of the roster with this name (hidden ones too), null when there is none. */
    static ClassPeriod classPeriod(String name) {
        // The first class with the name wins, hidden ones included.
        for (ClassPeriod cp : NavCompLocator.getInstance().getHostModelManager().getRoster().getAllClassPeriods()) {
            if (cp.getNameString().equals(name)) {
                return cp;
            }
        }
        return null;
    }

    /** The user names of the students of the class, sorted. */
    static List<String> userNames(String className) {
        // The class must exist. The names are sorted so that the checks do not depend on the
        // roster's order.
        return classPeriod(className).getStudents().stream().map(s -> s.getUserInfo().getUserName()).sorted()
                .collect(Collectors.toList());
    }

    /** The student of the class with this user name. */
    static Student student(String className, String userName) {
        return classPeriod(className).getStudents().stream().filter(s -> s.getUserInfo().getUserName().equals(userName))
                .findFirst().orElseThrow(() -> new AssertionError(userName + " not in " + className));
    }

    /** Add Student... on the toolbar, then the fields, then the button (Add or Add Next Student). */
    static JDialog openAddStudent(MainFrame frame) throws Exception {
        AbstractButton add = onEdt(() -> TestHost.button(frame.getContentPane(), "Add Student..."));
        if (!waitFor(add::isEnabled, enabled -> enabled)) {
            throw new AssertionError("Add Student... is disabled");
        }
        TestHost.later(add::doClick);
        // The Add button tells this dialog apart from the edit dialog, which has OK.
        return waitForWindow(JDialog.class, d -> named(d, JTextComponent.class, "editStudentDialogFirstNameField") != null
                && TestHost.button(d, "Add") != null);
    }

    static void fillStudent(Component dialog, String first, String last, String user) throws Exception {
        type(dialog, "editStudentDialogFirstNameField", first);
        type(dialog, "editStudentDialogLastNameField", last);
        type(dialog, "editStudentDialogUserNameField", user);
    }

    /** Adds the students (first, last, user name triples) to the selected class with the Add Student dialog. */
    static void addStudents(MainFrame frame, String... fields) throws Exception {
        JDialog dialog = openAddStudent(frame);
        // The fields come in triples, so a length that is not a multiple of three throws. Every
        // triple but the last uses Add Next Student, which keeps the dialog open.
        for (int i = 0; i < fields.length; i += 3) {
            fillStudent(dialog, fields[i], fields[i + 1], fields[i + 2]);
            clickButton(dialog, i + 3 < fields.length ? "Add Next Student" : "Add");
        }
        // Only a refused entry keeps the dialog open after the last Add.
        if (dialog.isShowing()) {
            throw new AssertionError("the add student dialog is still open");
        }
    }

    /** The edit student dialog once it shows. */
    static JDialog waitForEditStudent() throws Exception {
        return waitForWindow(JDialog.class, d -> named(d, JTextComponent.class, "editStudentDialogFirstNameField") != null
                && TestHost.button(d, "OK") != null);
    }

    /** Types the text into the showing text field with this name. */
    static void type(Component root, String name, String text) throws Exception {
        // setText fires no key events, only the document's changes.
        onEdt(() -> named(root, JTextComponent.class, name).setText(text));
    }

    static String text(Component root, String name) throws Exception {
        return onEdt(() -> named(root, JTextComponent.class, name).getText());
    }

    /** Clicks the showing button with this name (a wizard's Next, Back, Cancel, OK...) and waits for its work. */
    static void click(Component root, String name) throws Exception {
        AbstractButton button = onEdt(() -> named(root, AbstractButton.class, name));
        if (button == null) {
            throw new AssertionError("no showing button " + name);
        }
        // Waited for on the event thread, so this must not open a modal dialog.
        onEdt(() -> button.doClick());
        settle();
    }

    /** Clicks the button with this name without waiting: for a click that opens a message box. */
    static void clickLater(Component root, String name) throws Exception {
        AbstractButton button = onEdt(() -> named(root, AbstractButton.class, name));
        TestHost.later(button::doClick);
    }

    /** Clicks the button with this text without waiting: for a click that opens a modal box. */
    static void clickButtonLater(Container root, String text) throws Exception {
        AbstractButton button = onEdt(() -> TestHost.button(root, text));
        if (button == null) {
            throw new AssertionError("no showing button " + text);
        }
        TestHost.later(button::doClick);
    }

    /** A message or question box once it shows. */
    static JDialog waitForMessage() throws Exception {
        return waitForWindow(JDialog.class, d -> find(d, JOptionPane.class) != null);
    }

    /** The text of the message box (of its text area, if it shows one), which is then closed with the button. */
    static String answer(JDialog message, String button) throws Exception {
        String text = onEdt(() -> {
            JTextArea area = find(message, JTextArea.class);
            // The text area's text if the box has one, otherwise the pane's message.
            return area != null ? area.getText() : String.valueOf(find(message, JOptionPane.class).getMessage());
        });
        // Posted, since the box is modal. The helper then waits until the box has closed.
        clickButtonLater(message, button);
        waitFor(() -> message.isShowing(), showing -> !showing);
        settle();
        settle();
        return text;
    }

    /** The seating chart label that shows the text, null when there is none. */
    static SelectableLabel label(MainFrame frame, String text) throws Exception {
        return onEdt(() -> {
            SeatingChart chart = find(frame.getContentPane(), SeatingChart.class);
            return chart == null ? null : find(chart, SelectableLabel.class, l -> text.equals(l.getLabelText()));
        });
    }

    /** A left click (press and release) on the student's label in the seating chart: selects it. */
    static SelectableLabel clickStudent(MainFrame frame, String text) throws Exception {
        SelectableLabel label = label(frame, text);
        if (label == null) {
            throw new AssertionError("no label " + text + " in " + onEdt(RosterJobsTestSupport::seatingChartNow));
        }
        mouse(label, MouseEvent.MOUSE_PRESSED, 5, 5, 1, false);
        mouse(label, MouseEvent.MOUSE_RELEASED, 5, 5, 1, false);
        // Press, release and click are all sent, so a listener reacting to any of them sees the
        // selection.
        mouse(label, MouseEvent.MOUSE_CLICKED, 5, 5, 1, false);
        settle();
        return label;
    }

    static void mouse(Component c, int id, int x, int y, int clicks, boolean popup) throws Exception {
        // A drag carries the left button's down mask as a real drag does. The other events carry
        // no modifiers.
        mouse(c, id, x, y, clicks, popup, id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0);
    }

    static void mouse(Component c, int id, int x, int y, int clicks, boolean popup, int modifiers) throws Exception {
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, clicks, popup,
                popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
    }

    /** Right click on the student's label: the roster's context menu. */
    static JPopupMenu contextMenu(MainFrame frame, String text) throws Exception {
        SelectableLabel label = label(frame, text);
        // Any open menu is closed first, so the popup that turns up is the new one.
        onEdt(() -> javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath());
        // The popup trigger is sent with the press only.
        mouse(label, MouseEvent.MOUSE_PRESSED, 5, 5, 1, true);
        return waitFor(TestHost::popupMenu, p -> p != null);
    }

    /** The item of the submenu of the context menu. */
    static JMenuItem subMenuItem(JPopupMenu popup, String menuText, String itemText) throws Exception {
        return onEdt(() -> {
            for (Component c : popup.getComponents()) {
                if (c instanceof JMenu && menuText.equals(((JMenu) c).getText())) {
                    JMenu menu = (JMenu) c;
                    for (int i = 0; i < menu.getItemCount(); i++) {
                        if (itemText.equals(menu.getItem(i).getText())) {
                            return menu.getItem(i);
                        }
                    }
                }
            }
            throw new AssertionError("no " + menuText + " > " + itemText);
        });
    }
}
