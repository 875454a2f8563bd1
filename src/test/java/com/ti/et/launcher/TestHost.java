package com.ti.et.launcher;

import com.ti.et.phoenix.app.view.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Starts the program as the launcher does, on a fresh, empty home folder, and finds what it shows. */
public final class TestHost {

    private TestHost() {
    }

    /** The main window, shown on the Class workspace; every call starts on a new empty home folder. */
    public static MainFrame start() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("ti-home").toString());
        System.clearProperty("ti.datastore");
        MainFrame frame = onEdt(Launcher::start);
        onEdt(() -> frame.setVisible(true));
        return frame;
    }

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

    public static void onEdt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    /** Runs on the event thread without waiting (for what opens a modal dialog). */
    public static void later(Runnable run) {
        SwingUtilities.invokeLater(run);
    }

    /** The first showing component of the type under the root that matches. */
    public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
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

    /** The button showing the text under the root. */
    public static AbstractButton button(Component root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Waits up to 10 s for a showing window of the type that matches. */
    public static <T extends Window> T waitForWindow(Class<T> type, Predicate<T> test) throws Exception {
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

    /** Waits until all queued events have run. */
    public static void settle() throws Exception {
        onEdt(() -> { });
    }
}
