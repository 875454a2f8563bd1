package com.ti.et.classws;

import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.settle;
import static com.ti.et.launcher.TestHost.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.et.app.nav.NavigatorApplication.ClassActionsButton;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.gui.ClientsConnectedPanel;
import com.ti.et.classws.gui.DatabaseStatusPanel;
import com.ti.et.classws.gui.StudentsLoggedPanel;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Class workspace's status bar: students logged in, handhelds connected, the data store offline sign. */
class StatusPanelsJobsTest {

    private static MainFrame frame;

    @BeforeAll
    static void start() throws Exception {
        frame = TestHost.start();
    }

    @Test
    void showsTheLoggedInCountOfTheSelectedClassAsItBeginsAndEnds() throws Exception {
        makeClass("Biology", "Marie", "Curie", "mcurie", "Carl", "Linnaeus", "clinnaeus");
        assertTrue(onEdt(() -> find(frame.getContentPane(), ClassActionsButton.class).isEnabled()), "Begin Class after the first class");
        makeClass("Chemistry");
        pickClass("Chemistry");
        assertEquals("0 of 0 students logged in", studentsLogged());
        pickClass("Biology");
        assertEquals("0 of 2 students logged in", studentsLogged());

        chooseMenu("Class", "Begin Class");
        settle();
        assertEquals("2 of 2 students logged in", studentsLogged());
        waitFor(() -> handheldsConnected().equals("2 handhelds connected"));

        chooseMenu("Class", "End Class");
        settle();
        assertEquals("0 of 2 students logged in", studentsLogged());
        waitFor(() -> handheldsConnected().equals("0 handhelds connected"));
    }

    @Test
    void showsTheDataStoreOfflineSignOnlyWhileTheDataStoreCannotBeReached() throws Exception {
        DatabaseStatusPanel sign = onEdt(() -> findAny(frame, DatabaseStatusPanel.class));
        assertFalse(onEdt(sign::isVisible));

        File notAFolder = File.createTempFile("datastore", ".txt");
        notAFolder.deleteOnExit();
        System.setProperty("ti.datastore", notAFolder.getPath());
        try {
            waitFor(() -> onEdt(sign::isShowing));
            TestHost.later(() -> findAny(sign, AbstractButton.class).doClick());
            JDialog message = waitForWindow(JDialog.class, d -> "Class database offline".equals(d.getTitle()));
            String text = onEdt(() -> (String) findAny(message, JOptionPane.class).getMessage());
            assertTrue(text.startsWith(ProductConfig.getAppTitle() + " cannot reach its class database"), text);
            onEdt(message::dispose);
        } finally {
            System.clearProperty("ti.datastore");
        }
        waitFor(() -> !onEdt(sign::isVisible));
    }

    private static String studentsLogged() throws Exception {
        return onEdt(() -> findAny(find(frame, StudentsLoggedPanel.class), JLabel.class).getText());
    }

    private static String handheldsConnected() throws Exception {
        return onEdt(() -> findAny(find(frame, ClientsConnectedPanel.class), AbstractButton.class).getText());
    }

    /** Class > Add Classes..., by hand: one class and its students (first, last and user name each). */
    private static void makeClass(String className, String... students) throws Exception {
        chooseMenu("Class", "Add Classes...");
        JDialog wizard = waitForWindow(JDialog.class, d -> named(d, AbstractButton.class, "CancelButtonActionCommand") != null);
        click(wizard, "NextButtonActionCommand");
        type(wizard, "dialogAddClassClassName", className);
        click(wizard, "dialogAddClassAddButton");
        click(wizard, "NextButtonActionCommand");
        if (students.length > 0) {
            click(wizard, "NextButtonActionCommand");
            for (int i = 0; i < students.length; i += 3) {
                if (i > 0) {
                    click(wizard, "AddStudentButtonActionCommand");
                }
                type(wizard, "editStudentDialogFirstNameField", students[i]);
                type(wizard, "editStudentDialogLastNameField", students[i + 1]);
                type(wizard, "editStudentDialogUserNameField", students[i + 2]);
            }
            click(wizard, "NextButtonActionCommand");
            click(wizard, "OkButtonActionCommand");
        } else {
            onEdt(() -> TestHost.button(wizard, "Finish").doClick());
            settle();
        }
        assertFalse(onEdt(wizard::isShowing));
    }

    private static void pickClass(String className) throws Exception {
        onEdt(() -> {
            ClassPicker picker = find(frame.getContentPane(), ClassPicker.class);
            for (int i = 0; i < picker.getItemCount(); i++) {
                if (picker.getItemAt(i).getNameString().equals(className)) {
                    picker.setSelectedIndex(i);
                }
            }
        });
        settle();
    }

    private static void chooseMenu(String menuText, String itemText) throws Exception {
        JMenuItem item = onEdt(() -> {
            JMenuBar bar = frame.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                JMenu menu = bar.getMenu(i);
                for (int j = 0; menu != null && menuText.equals(menu.getText()) && j < menu.getItemCount(); j++) {
                    if (menu.getItem(j) != null && itemText.equals(menu.getItem(j).getText())) {
                        return menu.getItem(j);
                    }
                }
            }
            return null;
        });
        assertTrue(item != null && item.isEnabled(), menuText + " > " + itemText);
        TestHost.later(item::doClick);
    }

    private static void click(Component root, String name) throws Exception {
        onEdt(() -> named(root, AbstractButton.class, name).doClick());
        settle();
    }

    private static void type(Component root, String name, String text) throws Exception {
        onEdt(() -> named(root, JTextComponent.class, name).setText(text));
    }

    private static <T extends Component> T named(Component root, Class<T> type, String name) {
        return find(root, type, c -> name.equals(c.getName()));
    }

    /** The first component of the type under the root, shown or not. */
    private static <T> T findAny(Component root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = findAny(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits up to 5 s for the condition (checked off the event thread; it goes there itself). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
