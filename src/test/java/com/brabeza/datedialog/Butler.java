/*
 * Lets tests work the Swing interface from their own thread. onEdt and run execute code on the
 * event thread and wait; later and press queue it without waiting, so modal dialogs can open;
 * await and quiet poll the window list until a condition holds. find and buttonsOf search
 * component trees, answer and answeringAll dismiss option panes and log their messages, and
 * writeProject builds schedules to open. The waiting methods must be called off the event thread,
 * since they block on it.
 */
package com.brabeza.datedialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.mpxj.ProjectFile;
import org.mpxj.Task;
import org.mpxj.mspdi.MSPDIWriter;

/**
 * Test helper: runs code on the event thread, finds windows and components,
 * and answers the message dialogs the program shows, as a user would.
 */
final class Butler {
    /** The messages of the option panes answered so far. */
    static final List<String> messages = new ArrayList<String>();

    private Butler() {
    }

    static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    static <T> T onEdt(Callable<T> action) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        // invokeAndWait blocks until the call finishes; an exception is caught on the event thread
        // and rethrown here, so the test sees it on its own thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(action.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    static void run(Runnable action) throws Exception {
        onEdt(() -> {
            action.run();
            return null;
        });
    }

    /** Waits up to 10 s for a showing window that passes the test. */
    static <W extends Window> W await(Class<W> type, Predicate<W> test) throws Exception {
        for (int i = 0; i < 200; i++) {
            W found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                        return type.cast(w);
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            // Between scans this thread sleeps, letting the event thread get on with showing
            // windows.
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + type.getSimpleName());
    }

    /** Waits until no dialog has shown for a moment. */
    static void quiet() throws Exception {
        int calm = 0;
        for (int i = 0; i < 400 && calm < 6; i++) {
            boolean showing = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        return true;
                    }
                }
                return false;
            });
            // Any showing dialog resets the count; six quiet checks in a row, about 300 ms, end
            // the wait, and after 400 checks it returns without failing.
            calm = showing ? 0 : calm + 1;
            Thread.sleep(50);
        }
    }

    /** The index-th component of the type in the tree under the container, or null. */
    static <T> T find(Container container, Class<T> type, int index) {
        List<T> all = new ArrayList<T>();
        // collect walks depth first, a container before its children, so indices follow that
        // order.
        collect(container, type, all);
        return index < all.size() ? all.get(index) : null;
    }

    private static <T> void collect(Container container, Class<T> type, List<T> all) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                all.add(type.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, type, all);
            }
        }
    }

    /** The buttons under the container that the listener hears, in order. */
    static List<AbstractButton> buttonsOf(Container container, Object listener) {
        List<AbstractButton> buttons = new ArrayList<AbstractButton>();
        // find restarts the walk for every index, and the loop ends at the first index with no
        // button.
        for (int i = 0; find(container, AbstractButton.class, i) != null; i++) {
            AbstractButton button = find(container, AbstractButton.class, i);
            // A button counts when the listener is among its action listeners, as a dialog is for
            // its own buttons in AnnotationTest.
            if (List.of(button.getActionListeners()).contains(listener)) {
                buttons.add(button);
            }
        }
        return buttons;
    }

    /** Presses the button on the event thread. */
    static void press(AbstractButton button) {
        // doClick is queued, not awaited, because a click that opens a modal dialog would block
        // until that dialog closed.
        later(button::doClick);
    }

    /**
     * Waits for an option pane, records its message and presses the button
     * at the index (0 the first: OK, or Yes).
     */
    static String answer(int buttonIndex) throws Exception {
        // Any showing dialog holding an option pane qualifies; the button index counts the pane's
        // buttons in tree order.
        JDialog dialog = await(JDialog.class, d -> find(d, JOptionPane.class, 0) != null);
        String message = String.valueOf(find(dialog, JOptionPane.class, 0).getMessage());
        messages.add(message);
        press(find(dialog, AbstractButton.class, buttonIndex));
        // Waits up to 5 seconds, 200 times 25 ms, for the pane to close.
        for (int i = 0; i < 200 && dialog.isShowing(); i++) {
            Thread.sleep(25);
        }
        return message;
    }

    /** Answers every option pane with its first button until the action has run. */
    static void answeringAll(ThrowingRunnable action) throws Exception {
        Thread answerer = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    answer(0);
                } catch (InterruptedException e) {
                    // An interrupt during a sleep or wait ends the thread; other failures,
                    // including await's AssertionError when no pane shows, fall to the next
                    // branch.
                    return;
                } catch (Throwable e) {
                    // no dialog this time; keep watching
                }
            }
        });
        // Daemon, so a watcher that misses its interrupt cannot keep the JVM running.
        answerer.setDaemon(true);
        answerer.start();
        try {
            action.run();
            // quiet lets panes raised late by the action be answered before the watcher stops.
            quiet();
        } finally {
            answerer.interrupt();
            // The join is capped at 15 seconds because the watcher may be inside a wait of up to
            // 10.
            answerer.join(15000);
        }
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** The names of the view's tasks, in its order (call on the event thread). */
    static List<String> rowNames(DataView view) {
        List<String> names = new ArrayList<String>();
        for (com.brabeza.ShadowItem item : view.getRows()) {
            names.add(item.getTask().getName());
        }
        return names;
    }

    /** Writes a schedule of tasks with the given names as MSPDI XML. */
    static String writeProject(java.io.File file, String... names) throws Exception {
        ProjectFile project = new ProjectFile();
        for (String name : names) {
            Task task = project.addTask();
            task.setName(name);
        }
        // The tasks carry only names; the schedule is written as MSPDI XML.
        new MSPDIWriter().write(project, file);
        return file.getPath();
    }
}
