package com.ti.et.reviewws;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.DeviceType;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.NavigatorActionManager;
import com.ti.et.classws.gui.classrecord.ClassQueueHistoryTable;
import com.ti.et.launcher.TestHost;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.model.ReviewDocument;
import com.ti.et.reviewws.pagesorter.view.MiniDataPanel;
import com.ti.et.reviewws.pagesorter.view.ReviewCardStackViewer;
import com.ti.et.reviewws.view.ReviewFocusManager;
import com.ti.et.reviewws.view.ReviewPerspective;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** What the Review job tests share: a class in session, quick polls started as the teacher does, handheld answers. */
final class ReviewJobsSupport {

    /** First name, last name, user name of the students of the test class. */
    static final String[][] STUDENTS = {
        {"Ana", "Lopez", "alopez"}, {"Ben", "Kim", "bkim"}, {"Cara", "Diaz", "cdiaz"}, {"Dan", "Roy", "droy"}};

    /**
     * Only static helpers; never instantiated.
     */
    private ReviewJobsSupport() {
    }

    /** Starts the program with the class "Algebra 1" of four students, selected and begun as the teacher does. */
    static MainFrame startClassInSession() throws Exception {
        MainFrame frame = TestHost.start();
        // A fixed frame size makes page images and cell rectangles the same from run to run.
        TestHost.onEdt(() -> frame.setBounds(0, 0, 1400, 900));
        beginClass("Algebra 1", STUDENTS);
        return frame;
    }

    /** Adds the class with the students (first, last and user name each), selects it and begins it. */
    static void beginClass(String name, String[][] students) throws Exception {
        // The class is added and selected before any student, since addStudent names it by its
        // name string.
        ClassPeriod period = TestHost.onEdt(() -> {
            ClassPeriod c = new ClassPeriod(new ClassPeriodName(name, "P3"), DeviceType.TI_NSPIRE,
                    NavCompLocator.getInstance().getNavDataStoreService());
            NavOneHomeFactory.getInstance().getNavActionsFacade().addClassPeriod(c);
            NavCompLocator.getInstance().getAppSelectionManager().setSelection(new ClassPeriodSelection(c));
            return c;
        });
        // Lets the selection events run before students are added.
        TestHost.settle();
        TestHost.onEdt(() -> {
            for (String[] s : students) {
                Student student = new Student(new PersonName(s[0], s[1], ""), new UserInfo(s[2], ""),
                        NavCompLocator.getInstance().getNavDataStoreService());
                NavOneHomeFactory.getInstance().getNavActionsFacade()
                        .addStudent(Collections.singletonList(period.getNameString()), student);
            }
        });
        TestHost.settle();
        Action begin = navAction(NavigatorActionManager.BEGIN_END_CLASS_ACTION);
        TestHost.onEdt(() -> begin.actionPerformed(null));
        // Done only when every student has a user session; quickPoll counts these sessions to know
        // how many handhelds the poll reaches.
        waitFor(() -> ClassSession.getCurrent() != null
                && ClassSession.getCurrent().getUserSessions().size() == students.length, "students logged in");
    }

    static Action navAction(String key) {
        return Application.getINSTANCE().getAppDelegateManager().getDelegate("nav").getActionManager().getAction(key);
    }

    static Action reviewAction(String key) {
        return review().getActionManager().getAction(key);
    }

    static ReviewApplication review() {
        return (ReviewApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("review");
    }

    static ReviewPerspective perspective() {
        return (ReviewPerspective) review().getPerspective();
    }

    /**
     * The teacher's Quick Poll command: chooses the type in the dialog, types the question, the choices (one a line,
     * or null to keep the type's own) and the correct answer, clicks OK; returns when every logged-in handheld has it.
     */
    static void quickPoll(String type, String question, String choices, String correct) throws Exception {
        // Counted before sending; the wait below compares it to the number of students the poll
        // was sent to.
        int sent = ClassSession.getCurrent().getUserSessions().size();
        Action action = navAction(NavigatorActionManager.QUICK_POLL_ACTION);
        // Run later because the Quick Poll dialog is modal.
        TestHost.later(() -> action.actionPerformed(null));
        // The Quick Poll dialog is found as the one window holding both a combo box and a text
        // area.
        JDialog dialog = TestHost.waitForWindow(JDialog.class, d -> TestHost.find(d, JComboBox.class) != null
                && TestHost.find(d, JTextArea.class) != null);
        TestHost.onEdt(() -> {
            // Fields come in component tree order: the first is the question, the second the
            // correct answer.
            List<JTextField> fields = all(dialog, JTextField.class);
            fields.get(0).setText(question);
            JComboBox<?> types = TestHost.find(dialog, JComboBox.class);
            // A type not in the list leaves the selection unchanged and raises no failure.
            for (int i = 0; i < types.getItemCount(); i++) {
                if (types.getItemAt(i).equals(type)) {
                    types.setSelectedIndex(i);
                }
            }
            if (choices != null) {
                TestHost.find(dialog, JTextArea.class).setText(choices);
            }
            fields.get(1).setText(correct);
            TestHost.button(dialog, "OK").doClick();
        });
        // Also requires this question's text, so the previous poll cannot satisfy the wait.
        waitFor(() -> current() != null && question.equals(current().getItemText())
                && current().getItemModel().getQPNumStudentsSentTo() == sent, "poll sent to " + sent);
    }

    /** The student's handheld sends the answer to the poll's question; returns when the review has it. */
    static void answer(String userName, String response) throws Exception {
        ActivityGuidModel model = current();
        NavNetCommProxy proxy = NavNetCommProxy.getInstance();
        proxy.submitResponse(proxy.findNode(userName), model.getGuid(), response);
        // Waits for this exact value, so a student changing an earlier answer is also waited for.
        waitFor(() -> hasContribution(model, userName, response), userName + " answered " + response);
    }

    static boolean hasContribution(ActivityGuidModel model, String userName, String response) {
        for (IContribution c : model.getContributions()) {
            // A participant's display ID is the student's user name.
            if (c.getParticipant().getDisplayID().equals(userName) && c.getValue().equals(response)) {
                return true;
            }
        }
        return false;
    }

    /** The contribution of the student in the question's model. */
    static IContribution contribution(ActivityGuidModel model, String userName) {
        for (IContribution c : model.getContributions()) {
            if (c.getParticipant().getDisplayID().equals(userName)) {
                return c;
            }
        }
        // Null when the student has not answered; isCorrect then fails with a
        // NullPointerException.
        return null;
    }

    static boolean isCorrect(ActivityGuidModel model, String userName) throws Exception {
        return TestHost.onEdt(() -> model.isCorrect(contribution(model, userName).getId()));
    }

    /** The model of the question shown (the active question of the review). */
    static ActivityGuidModel current() {
        return ActivityDocumentModel.getDataModel();
    }

    static DocController currentDocument() {
        return ((ReviewFocusManager) review().getFocusManager()).getCurrentDocController();
    }

    static ClassRecordEvent currentEvent() {
        return ((ReviewDocument) currentDocument().getDocument()).getClassRecordEvent();
    }

    /** The pixels of the current document's page, drawn as on screen. */
    static int[] pagePixels() throws Exception {
        return TestHost.onEdt(() -> {
            JPanel page = currentDocument().getCardViewer().getContentPane();
            // A page of zero width or height makes BufferedImage throw IllegalArgumentException,
            // so the page must be laid out first.
            BufferedImage image = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            page.paint(g);
            g.dispose();
            // Pixels row by row, each row image width long, as packed RGB ints.
            return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        });
    }

    static ReviewCardStackViewer pageSorter() {
        return (ReviewCardStackViewer) currentDocument().getDocument().getCardStackViewer();
    }

    /** The page sorter's nodes in order: pages (MiniCardPanel) and their question data cards (MiniDataPanel). */
    static List<DefaultMutableTreeNode> pageSorterNodes() throws Exception {
        return TestHost.onEdt(() -> {
            JTree tree = pageSorter().getCardStackTree();
            List<DefaultMutableTreeNode> nodes = new ArrayList<>();
            // getRowCount counts visible rows only, so children of collapsed nodes are left out.
            for (int row = 0; row < tree.getRowCount(); row++) {
                nodes.add((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent());
            }
            return nodes;
        });
    }

    /** The data cards (MiniDataPanel) of the page sorter, in order. */
    static List<MiniDataPanel> dataCards() throws Exception {
        List<MiniDataPanel> cards = new ArrayList<>();
        for (DefaultMutableTreeNode node : pageSorterNodes()) {
            if (node.getUserObject() instanceof MiniDataPanel) {
                cards.add((MiniDataPanel) node.getUserObject());
            }
        }
        return cards;
    }

    /** Clicks the n-th data card of the page sorter (the question's results). */
    static void selectDataCard(int n) throws Exception {
        // n counts data cards only, not tree rows; an n past the last card throws
        // IndexOutOfBoundsException.
        MiniDataPanel card = dataCards().get(n);
        TestHost.onEdt(() -> {
            JTree tree = pageSorter().getCardStackTree();
            for (int row = 0; row < tree.getRowCount(); row++) {
                TreePath path = tree.getPathForRow(row);
                // Compared by identity, as the card is the node's own user object.
                if (((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() == card) {
                    tree.setSelectionPath(path);
                }
            }
        });
        TestHost.settle();
    }

    /** Selects a tab of the left panel (0 Review Tools, 1 Page Sorter, 2 Students) as Window menu items do. */
    static void showTab(int index) throws Exception {
        TestHost.onEdt(() -> perspective().getToolBox().setSelectedTab(index));
        TestHost.settle();
    }

    static ContributionsPanel contributionsPanel() {
        // The panel is looked up by its title from the resource messages, so it follows that
        // message's text.
        return (ContributionsPanel) perspective().getPanel(
                review().getResourceManager().lookupMessage("app.panel.review.contributions.name"));
    }

    /** The Students table (shown on the Students tab). */
    static JTable studentsTable() {
        return TestHost.find(contributionsPanel(), JTable.class, t -> "ContributionsTable".equals(t.getName()));
    }

    /** The table's visible column headers. */
    static List<String> columns(JTable table) throws Exception {
        return TestHost.onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (int c = 0; c < table.getColumnCount(); c++) {
                names.add(String.valueOf(table.getColumnModel().getColumn(c).getHeaderValue()));
            }
            return names;
        });
    }

    /** The student name of each row of the Students table, in the table's order. */
    static List<String> rowNames(JTable table) throws Exception {
        return TestHost.onEdt(() -> {
            // Maps model column 1 to its view position by column name, so the names are read right
            // even when columns are moved.
            int nameColumn = table.getColumnModel().getColumnIndex(table.getModel().getColumnName(1));
            List<String> names = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                names.add(String.valueOf(table.getValueAt(r, nameColumn)));
            }
            return names;
        });
    }

    /** Selects the rows of the students in the Students table: a click on the first, Ctrl+click on the others. */
    static void selectRows(JTable table, String... names) throws Exception {
        List<String> rows = rowNames(table);
        for (int i = 0; i < names.length; i++) {
            int row = rows.indexOf(names[i]);
            // The first click replaces the selection; Ctrl+click adds each further row.
            int modifiers = i == 0 ? 0 : java.awt.event.InputEvent.CTRL_DOWN_MASK;
            TestHost.onEdt(() -> {
                // A point 3 pixels inside the cell, so the click lands in the row, not on its
                // border.
                java.awt.Rectangle cell = table.getCellRect(row, table.getColumnCount() - 1, true);
                for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED,
                        java.awt.event.MouseEvent.MOUSE_CLICKED}) {
                    // Press, release and click in order, as a real mouse sends them;
                    // BUTTON1_DOWN_MASK marks the left button held.
                    table.dispatchEvent(new java.awt.event.MouseEvent(table, id, System.currentTimeMillis(),
                            modifiers | java.awt.event.InputEvent.BUTTON1_DOWN_MASK, cell.x + 3, cell.y + 3, 1, false,
                            java.awt.event.MouseEvent.BUTTON1));
                }
            });
        }
        TestHost.settle();
    }

    /** Gives the keyboard focus to the component (as a click into it does) and waits until it has it. */
    static void focus(Component component) throws Exception {
        TestHost.onEdt(() -> {
            // The window is brought to front because focus requests only take effect in the active
            // window.
            javax.swing.SwingUtilities.getWindowAncestor(component).toFront();
            component.requestFocus();
        });
        // Focus arrives through queued events, so it is polled, not assumed.
        waitFor(() -> component.isFocusOwner(), "focus in " + component.getName());
    }

    static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /**
     * Depth first, each component before its children in getComponents order; callers rely on this
     * order to tell fields apart.
     */
    private static <T> void collect(Component c, Class<T> type, List<T> out) {
        if (type.isInstance(c)) {
            out.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, out);
            }
        }
    }

    /** Waits up to 10 s, letting queued events run, until the condition holds. */
    static void waitFor(BooleanSupplier condition, String what) throws Exception {
        // 200 tries 50 ms apart make the 10 s; the condition runs on the event thread so it sees
        // Swing state between events.
        for (int i = 0; i < 200; i++) {
            if (TestHost.onEdt((Callable<Boolean>) condition::getAsBoolean)) {
                return;
            }
            Thread.sleep(50);
        }
        // Fails the test, naming what was awaited.
        assertTrue(false, "timed out waiting: " + what);
    }

    /** The first showing dialog that holds a button with the text. */
    static JDialog dialogWithButton(String text) throws Exception {
        JDialog dialog = TestHost.waitForWindow(JDialog.class, d -> TestHost.button(d, text) != null);
        assertNotNull(dialog);
        return dialog;
    }

    /** The Status column of the class record row of the item (the Class workspace showing). */
    static String classRecordStatus(MainFrame frame, ClassRecordEvent item) throws Exception {
        return TestHost.onEdt(() -> {
            JTable table = TestHost.find(frame.getContentPane(), ClassQueueHistoryTable.class);
            ClassQueueHistoryModel model = (ClassQueueHistoryModel) table.getModel();
            for (int r = 0; r < table.getRowCount(); r++) {
                if (item.equals(model.getHistoryElement(r))) {
                    // View column 2 is the Status column.
                    return String.valueOf(table.getValueAt(r, 2));
                }
            }
            // Null when the item has no row in the class record.
            return null;
        });
    }

    static void click(Window window, String text) throws Exception {
        TestHost.onEdt(() -> TestHost.button(window, text).doClick());
    }
}
