package com.ti.et.launcher;

import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/** Starts the program as the launcher does, on a fresh, empty home folder, and finds what it shows. */
public final class TestHost {

    private TestHost() {
    }

    /** The main window, shown on the Class workspace; every call starts on a new empty home folder. */
    public static MainFrame start() throws Exception {
        // Set before Launcher.start, so the program reads and writes its settings in the new empty
        // folder.
        System.setProperty("user.home", Files.createTempDirectory("ti-home").toString());
        // Drops any data store override a previous test left set.
        System.clearProperty("ti.datastore");
        MainFrame frame = onEdt(Launcher::start);
        onEdt(() -> frame.setVisible(true));
        return frame;
    }

    /**
     * Must not be called on the event thread: invokeAndWait throws there. Exceptions from the call
     * are rethrown as they are; Errors such as AssertionError are not caught here and arrive
     * wrapped in InvocationTargetException.
     */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /**
     * An exception from run arrives wrapped in InvocationTargetException.
     */
    public static void onEdt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    /** Runs on the event thread without waiting (for what opens a modal dialog). */
    public static void later(Runnable run) {
        SwingUtilities.invokeLater(run);
    }

    /** The first showing component of the type under the root that matches. */
    public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
        // Root first, then children in order; hidden components are skipped, and so is anything
        // under a hidden container, since it is not showing either.
        if (type.isInstance(root) && root.isShowing() && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T> T find(Component root, Class<T> type) {
        return find(root, type, t -> true);
    }

    /** The showing component of the type with this name. */
    public static <T extends Component> T named(Component root, Class<T> type, String name) {
        return find(root, type, c -> name.equals(c.getName()));
    }

    /** All showing components of the type under the root, in order. */
    public static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShowing()) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }

    /** The button showing the text under the root. */
    public static AbstractButton button(Component root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Clicks the showing button with this text and waits for its work. */
    public static void clickButton(Container root, String text) throws Exception {
        AbstractButton button = onEdt(() -> button(root, text));
        if (button == null) {
            throw new AssertionError("no showing button " + text);
        }
        onEdt(() -> button.doClick());
        settle();
    }

    /** The popup menu showing now, or null (call on the event thread). */
    public static JPopupMenu popupMenu() {
        // First the popups in the current menu selection, then any showing popup under any window.
        for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
            if (e instanceof JPopupMenu && ((JPopupMenu) e).isShowing()) {
                return (JPopupMenu) e;
            }
        }
        for (Window w : Window.getWindows()) {
            JPopupMenu p = find(w, JPopupMenu.class);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** Waits up to 10 s for a showing window of the type that matches. */
    public static <T extends Window> T waitForWindow(Class<T> type, Predicate<T> test) throws Exception {
        // 200 tries, 50 ms apart: about 10 s.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window of " + type.getSimpleName() + " showed");
    }

    /** In the file chooser dialog once it shows, chooses the file (or folder) and approves (Open, Save, Import...). */
    public static void chooseFile(File file) throws Exception {
        // The chooser's dialog is recognised by holding a showing JFileChooser.
        JDialog dialog = waitForWindow(JDialog.class, d -> find(d, JFileChooser.class) != null);
        onEdt(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class);
            chooser.setCurrentDirectory(file.getParentFile());
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        settle();
    }

    /** Gets the value on the event thread until it passes the test (up to 5 s); the last value otherwise. */
    public static <T> T waitFor(Callable<T> value, Predicate<T> test) throws Exception {
        T last = null;
        // 100 tries, 50 ms apart: about 5 s. A failing value is returned rather than thrown, so
        // the caller must test it.
        for (int i = 0; i < 100; i++) {
            last = onEdt(value);
            if (test.test(last)) {
                return last;
            }
            Thread.sleep(50);
        }
        return last;
    }

    /** Waits up to 10 s for the condition, checked off the event thread (it may go there itself); whether it held. */
    public static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            // Called on the calling thread, not the event thread.
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits until all queued events have run. */
    public static void settle() throws Exception {
        // An empty task; it returns once every event queued before it has run, but not events
        // those events post.
        onEdt(() -> { });
    }
}
