/*
 * Checks the page setup window of the main frame against a 100-task project written to a temporary
 * folder, sharing one frame and one dialog across both tests. The class setup writes the project,
 * opens it, opens the dialog once and checks its first reads. Each test then reopens the window
 * from the menu, types values into the dialog's fields on the event thread and presses a button.
 * The button is found by the type of its action listener. Values stored by one test are what the
 * dialog shows in the next.
 */
package com.brabeza.datedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PageSetupTest {
    /**
     * A class rule, so one folder serves both tests and goes away only after the last of them.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static MainFrame frame;
    static PageSetupDialog setup;

    @BeforeClass
    public static void openSchedule() throws Exception {
        // 100 tasks are enough to run past one preview page: at 46 lines a page they fill 46, 46
        // and 8 lines, the 3 pages the preview test expects.
        String[] names = new String[100];
        for (int i = 0; i < names.length; i++) {
            names[i] = "Task " + i;
        }
        String path = Butler.writeProject(new File(folder.getRoot(), "big.xml"), names);
        // The look and feel is set before the frame is built, because Swing components take their
        // UI delegates when they are created.
        UiUtils.initLookAndFeel();
        frame = Butler.onEdt(MainFrame::open);
        // The path must be set before openSelectedFile, which opens whatever file is selected.
        AppContext.setSelectedFile(path);
        Butler.run(frame.context::openSelectedFile);
        // Cleared so that the check below counts only messages raised by opening the page setup
        // window.
        Butler.messages.clear();
        Butler.answeringAll(() -> Butler.press(frame.getMenu().getItem(MainFrame.PAGE_SETUP)));
        setup = frame.getPageSetup();
        // the paper-size data file name is blank: each read of it is reported
        assertFalse(Butler.messages.isEmpty());
        // a fresh store reads borders on and headers on
        assertTrue(setup.getShowBorders() && setup.getPrintHeaders());
    }

    static JFrame window() throws Exception {
        // The page setup window is told apart from other frames by the JTabbedPane it holds.
        return Butler.await(JFrame.class, f -> Butler.find(f, JTabbedPane.class, 0) != null);
    }

    static void reopen() throws Exception {
        Butler.answeringAll(() -> Butler.press(frame.getMenu().getItem(MainFrame.PAGE_SETUP)));
        window();
    }

    static void press(Class<? extends ActionListener> type) throws Exception {
        JFrame window = window();
        // This loop has no upper bound and ends only when it finds a matching button, so the
        // window must have one.
        for (int i = 0; ; i++) {
            JButton button = Butler.find(window, JButton.class, i);
            // The length check comes first so a button with no listeners is skipped rather than
            // indexed.
            if (button.getActionListeners().length > 0 && type.isInstance(button.getActionListeners()[0])) {
                Butler.press(button);
                Butler.quiet();
                return;
            }
        }
    }

    static void type(String left, String top, String right, String bottom, String pages) throws Exception {
        Butler.run(() -> {
            setup.leftField.setText(left);
            setup.topField.setText(top);
            setup.rightField.setText(right);
            setup.bottomField.setText(bottom);
            setup.pagesField.setText(pages);
            // The percent field gets the pages text too, so the 80 typed in the first test is also
            // the custom scale it checks.
            setup.percentField.setText(pages);
        });
    }

    @Test
    public void applyStoresCancelAndCloseRestoreBadNumberWarns() throws Exception {
        JFrame window = window();
        type("1.5", "1", "0.5", "0.75", "80");
        Butler.answeringAll(() -> press(ApplyListener.class));
        assertFalse(window.isShowing());
        // Margins are typed in inches and kept in points: 1.5 × 72 = 108 and 1 × 72 = 72.
        assertEquals(108.0, setup.getLeftMargin(), 1e-9);
        assertEquals(72.0, setup.getTopMargin(), 1e-9);
        // the blank scale mode reads as the percent mode at first
        assertEquals(80, setup.getCustomScale());

        // every setting has the blank name: the last value stored, the size index, is what each reads back
        String stored = SettingsStore.getSetting("");
        assertEquals("-1", stored);
        reopen();
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        // The -1 read back as a margin in points shows in inches: -1 / 72 = -0.0139, and two
        // fraction digits give "-0.01".
        assertEquals(df.format(-1 / 72.0), setup.leftField.getText());
        assertEquals("-1", setup.pagesField.getText());

        type("3", "3", "3", "3", "3");
        // Cancel throws away the typed 3s, so the margin and the stored value stay as they were.
        press(CancelListener.class);
        assertFalse(window.isShowing());
        assertEquals(-1.0, setup.getLeftMargin(), 1e-9);
        assertEquals(stored, SettingsStore.getSetting(""));

        reopen();
        type("2", "2", "2", "2", "2");
        // The close box goes through the same discard path as Cancel.
        Butler.run(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        assertFalse(window.isShowing());
        assertEquals(-1.0, setup.getLeftMargin(), 1e-9);

        reopen();
        type("wide", "1", "1", "1", "1");
        Butler.messages.clear();
        // A margin that is not a number gives one message and leaves the window open. The Cancel
        // that follows closes it, so the next test can reopen it.
        Butler.answeringAll(() -> press(ApplyListener.class));
        assertEquals(1, Butler.messages.size());
        assertTrue(window.isShowing());
        press(CancelListener.class);
    }

    @Test
    public void previewShowsTheTasksOnPagesAndPrintReportsNoPrinter() throws Exception {
        reopen();
        type("1", "1", "1", "1", "100");
        press(PreviewListener.class);
        PreviewWindow preview = Butler.await(PreviewWindow.class, w -> true);
        // the stored sizes make no page, so the default letter page: 648 points high, 46 lines of 14
        List<BufferedImage> pages = preview.getPages();
        assertEquals(3, pages.size());
        assertEquals(612, pages.get(0).getWidth());
        assertEquals(792, pages.get(0).getHeight());
        // The third page holds the last 8 tasks, so ink near its top shows that the run spills
        // past two pages.
        assertTrue(hasInk(pages.get(2)));

        Butler.messages.clear();
        Butler.answeringAll(() -> press(PrintListener.class));
        // The message list is the failure text, so a failed run shows what was reported in place
        // of a printer.
        assertTrue(Butler.messages.toString(), Butler.messages.get(0).contains("print service"));
    }

    static boolean hasInk(BufferedImage page) {
        // Scans a band inside the 1-inch margins of a 612-point page: x from 72 up to 540, and y
        // over the first 28 points, about two 14-point lines.
        for (int y = 72; y < 100; y++) {
            for (int x = 72; x < 540; x++) {
                // The mask drops alpha, so only a colour other than white counts as ink.
                if ((page.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    return true;
                }
            }
        }
        return false;
    }
}
