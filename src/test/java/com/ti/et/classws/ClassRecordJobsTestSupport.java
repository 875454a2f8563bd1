package com.ti.et.classws;

import static com.ti.et.classws.RosterJobsTestSupport.chooseMenu;
import static com.ti.et.classws.RosterJobsTestSupport.label;
import static com.ti.et.classws.SessionJobsTestSupport.table;
import static com.ti.et.launcher.TestHost.find;
import static com.ti.et.launcher.TestHost.onEdt;
import static com.ti.et.launcher.TestHost.settle;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ParticipantStatus;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.et.classws.gui.classrecord.ClassQueueHistoryTable;
import com.ti.et.classws.gui.roster.ColoredIconLabel;
import com.ti.et.classws.gui.roster.SelectableLabel;
import com.ti.et.classws.gui.utilities.GuiUtils;
import com.ti.et.launcher.TestHost;
import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/** What the class record tests do as a teacher would: students of this run, the class record rows, the status marks. */
final class ClassRecordJobsTestSupport {

    /** Handhelds keep their files between runs: user names of this run are new ones. */
    static final String RUN = Long.toString(System.nanoTime() % 1_000_000L, 36);

    private ClassRecordJobsTestSupport() {
    }

    static String user(String name) {
        // The name plus this run's suffix, e.g. "pia" + RUN; callers pass lower-case first names.
        return name + RUN;
    }

    static Person student(String name) {
        // The student is looked up by id, using the user name that makeClass gave.
        return Roster.getInstance().getStudentById(user(name));
    }

    /** The texts of the enabled items of the menu, once the pending enable updates ran. */
    static List<String> enabledItems(MainFrame frame, String menuText) throws Exception {
        // A fixed pause and then settle, so enable updates queued after the selection have run
        // before the menu is read.
        Thread.sleep(400);
        settle();
        return onEdt(() -> {
            List<String> texts = new ArrayList<>();
            JMenuBar bar = frame.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                JMenu menu = bar.getMenu(i);
                // Only menus with this text are read. Null menus and null items (getItem gives
                // null for separators) are skipped.
                for (int j = 0; menu != null && menuText.equals(menu.getText()) && j < menu.getItemCount(); j++) {
                    if (menu.getItem(j) != null && menu.getItem(j).isEnabled()) {
                        texts.add(menu.getItem(j).getText());
                    }
                }
            }
            return texts;
        });
    }

    /** Chooses the menu item and waits for what it does. */
    static void choose(MainFrame frame, String... path) throws Exception {
        chooseMenu(frame, path);
        settle();
    }

    /** Class > Add Classes..., by hand: the class, then its students (first name, last name, user name of this run). */
    static ClassPeriod makeClass(MainFrame frame, String className, String... firstLast) throws Exception {
        List<String> students = new ArrayList<>();
        for (int i = 0; i < firstLast.length; i += 2) {
            // Pairs become triples with the lower-cased first name as user name, e.g. "Ana",
            // "Lopez" gives "Ana", "Lopez", "ana" + RUN. An odd count throws.
            students.addAll(List.of(firstLast[i], firstLast[i + 1], user(firstLast[i].toLowerCase())));
        }
        return AddClassesJobsTestSupport.makeClass(frame, className, students.toArray(new String[0]));
    }

    /** The class record item shown under the name. */
    static ClassQueueHistoryElement item(MainFrame frame, String name) throws Exception {
        ClassQueueHistoryTable table = table(frame);
        return onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                // Column 1 holds the name. The first match is the newest item.
                if (name.equals(String.valueOf(table.getValueAt(r, 1)))) {
                    return ((ClassQueueHistoryModel) table.getModel()).getHistoryElement(r);
                }
            }
            throw new AssertionError("no class record item " + name);
        });
    }

    /** Clicks the rows of the items (ctrl-click for the second and more), as the teacher selects them. */
    static void selectItems(MainFrame frame, String... names) throws Exception {
        ClassQueueHistoryTable table = table(frame);
        onEdt(() -> {
            table.clearSelection();
            for (String name : names) {
                for (int r = 0; r < table.getRowCount(); r++) {
                    if (name.equals(String.valueOf(table.getValueAt(r, 1)))) {
                        // toggle = true adds the row to the selection as a ctrl-click would. Every
                        // row with the name is selected.
                        table.changeSelection(r, 1, true, false);
                    }
                }
            }
        });
        settle();
    }

    /** Double-click on the item's row (what opens its properties), without waiting for the dialog. */
    static void doubleClick(MainFrame frame, String name) throws Exception {
        selectItems(frame, name);
        ClassQueueHistoryTable table = table(frame);
        // Posted without waiting, so a dialog the click opens cannot hold up the caller.
        TestHost.later(() -> {
            int row = -1;
            for (int r = 0; r < table.getRowCount(); r++) {
                if (name.equals(String.valueOf(table.getValueAt(r, 1)))) {
                    // Unlike item(), the last matching row wins here.
                    row = r;
                }
            }
            Rectangle cell = table.getCellRect(row, 1, true);
            // A click count of 2 with button 1, two pixels inside the cell.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
        });
    }

    /** The status the mark of the student's handheld icon in the seating chart shows (its colour), null: none. */
    static ParticipantStatus statusMark(MainFrame frame, String firstName) throws Exception {
        settle();
        SelectableLabel label = label(frame, firstName);
        return onEdt(() -> {
            ImageIcon icon = (ImageIcon) find(label, ColoredIconLabel.class).getIcon();
            BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
            icon.paintIcon(null, image.getGraphics(), 0, 0);
            int s = image.getWidth();
            // The mark is a square of side d in the bottom-right corner, 3/8 of the icon, at least
            // 5 pixels; its centre pixel is read. For a 32-pixel icon: d = 12, x = y = 20 + 5 =
            // 25. The icon's width is used for both axes.
            int d = Math.max(5, s * 3 / 8);
            Color mark = new Color(image.getRGB(s - d + (d - 1) / 2, s - d + (d - 1) / 2));
            for (ParticipantStatus status : ParticipantStatus.values()) {
                // FOLDER_STRUCTURE_NOT_SUPPORTED_ERROR is never returned; the first other status
                // with a matching colour is.
                if (mark.equals(GuiUtils.colorForStatus(status)) && status != ParticipantStatus.FOLDER_STRUCTURE_NOT_SUPPORTED_ERROR) {
                    return status;
                }
            }
            // No status colour matches, which is read as no mark.
            return null;
        });
    }
}
