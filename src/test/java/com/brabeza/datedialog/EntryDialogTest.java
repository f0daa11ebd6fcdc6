/*
 * Drives the two entry dialogs through the shared main frame's menu and checks what each dialog
 * reports afterwards through its static getters. It also checks the pattern table in DateFormats
 * without any UI. The frame is opened once for all tests, so every test must leave each dialog
 * closed, and pressAndWait fails the test if a dialog stays up. Text fields and buttons are looked
 * up by type and position, so the tests depend on the order of the components inside each dialog.
 */
package com.brabeza.datedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class EntryDialogTest {
    /**
     * Shared by every test and built once in openWindow, so a dialog a test leaves open is still
     * there for the next test.
     */
    static MainFrame frame;

    @BeforeClass
    public static void openWindow() throws Exception {
        UiUtils.initLookAndFeel();
        // Built through Butler.onEdt so the Swing components are created on the event thread and
        // the frame is handed back to the test thread.
        frame = Butler.onEdt(MainFrame::open);
    }

    /**
     * isInstance also accepts subclasses, so the first showing dialog of the given class or any
     * subclass of it is returned.
     */
    static JDialog awaitDialog(Class<? extends JDialog> type) throws Exception {
        return Butler.await(JDialog.class, d -> type.isInstance(d));
    }

    static void type(JDialog dialog, String text) throws Exception {
        // Only the dialog's first text field is set, and the set runs through Butler.run on the
        // event thread.
        Butler.run(() -> Butler.find(dialog, JTextField.class, 0).setText(text));
    }

    static void pressAndWait(JDialog dialog, JButton button) throws Exception {
        Butler.press(button);
        // The press only starts the close, so the loop polls up to 100 times at 20 ms, about two
        // seconds, before the assert below decides.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(20);
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dateEntryReadsTheDateInTheStoredPattern() throws Exception {
        // every setting has the blank name, so the stored value is the date pattern too
        Butler.answeringAll(() -> {
            SettingsStore.getSetting("");
            // Stores yyyy-MM-dd, so the dialog below should both show and parse dates in that
            // pattern.
            SettingsStore.setSetting("", "yyyy-MM-dd");
        });
        // Every round expects the field to reopen holding today's date in the stored pattern,
        // whatever text was typed in the round before.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // GregorianCalendar months start at zero, so 2 is March and this is 4 March 2026.
        Date march4 = new GregorianCalendar(2026, 2, 4).getTime();
        // Texts and expected dates pair by index: only the first text is a date in the stored
        // pattern, so the other two are expected to give null.
        String[] texts = {"2026-03-04", "12", "not a date"};
        Date[] dates = {march4, null, null};
        // The four rounds close the dialog with button 0, button 1, the default button, and the
        // window's close event; press % 3 reuses the valid date for the fourth round, and that
        // round still expects 4 March back.
        for (int press = 0; press < 4; press++) {
            Butler.press(frame.getMenu().getItem(MainFrame.DATE_ENTRY));
            JDialog dialog = awaitDialog(DateInputDialog.class);
            assertEquals(today, Butler.find(dialog, JTextField.class, 0).getText());
            type(dialog, texts[press % 3]);
            if (press < 2) {
                // In the first two rounds the loop counter doubles as the button index.
                pressAndWait(dialog, Butler.find(dialog, JButton.class, press));
            } else if (press == 2) {
                // Enter presses the default button, the first one
                assertSame(Butler.find(dialog, JButton.class, 0), dialog.getRootPane().getDefaultButton());
                pressAndWait(dialog, dialog.getRootPane().getDefaultButton());
            } else {
                // The close event is dispatched on the event thread and handled there, so the
                // dialog is already hidden when Butler.run returns and no polling is needed.
                Butler.run(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
                assertFalse(dialog.isShowing());
            }
            assertEquals(dates[press % 3], DateInputDialog.getDate());
            // The result is 2 after every way of closing the dialog, including the confirming
            // press.
            assertEquals(2, DateInputDialog.result);
        }
    }

    @Test
    public void countEntryClosesOnEitherButton() throws Exception {
        // One round per button: button 0, then button 1.
        for (int button = 0; button < 2; button++) {
            Butler.press(frame.getMenu().getItem(MainFrame.COUNT_ENTRY));
            JDialog dialog = awaitDialog(DateInputDialog2.class);
            JTextField input = Butler.find(dialog, JTextField.class, 0);
            // The verifier is tried on throwaway fields, so the dialog's own field keeps its text:
            // digits only pass, and one letter fails.
            assertTrue(input.getInputVerifier().verify(withText("1234")));
            assertFalse(input.getInputVerifier().verify(withText("12x")));
            type(dialog, "12");
            // both buttons carry the blank command, which the dialog reads as cancel
            pressAndWait(dialog, Butler.find(dialog, JButton.class, button));
            assertEquals(2, DateInputDialog2.getStatus());
            assertEquals("", DateInputDialog2.getText());
        }

        // Butler.later runs show on the event thread without waiting for it, so the test can go on
        // to find the dialog and type into it.
        Butler.later(() -> DateInputDialog2.show(frame, InputType.DATE));
        JDialog dialog = awaitDialog(DateInputDialog2.class);
        // The prompt label is expected to show the date layout that the typed text below follows.
        assertTrue(Butler.find(dialog, JLabel.class, 0).getText().contains("MM/DD/YYYY"));
        type(dialog, "03/04/2026");
        pressAndWait(dialog, dialog.getRootPane().getDefaultButton());
        assertEquals(2, DateInputDialog2.getStatus());
        // A date in the shown layout, confirmed with the default button, still leaves status 2 and
        // no date.
        assertNull(DateInputDialog2.getDate());
    }

    static JTextField withText(String text) {
        // A fresh field used only to carry text into the verifier.
        return new JTextField(text);
    }

    @Test
    public void datePatternsInBothOrders() {
        // The boolean picks the order: true puts the month first and false puts the day first.
        assertEquals("MM/dd/yyyy", DateFormats.patternAt(0, true));
        assertEquals("dd/MM/yyyy", DateFormats.patternAt(0, false));
        // An index past the end of the table gives the same pattern as index 0.
        assertEquals(DateFormats.patternAt(0, false), DateFormats.patternAt(99, false));
        // indexOf finds both orders of one entry at the same index and returns -1 for a pattern
        // not in the table.
        assertEquals(1, DateFormats.indexOf(DateFormats.patternAt(1, true)));
        assertEquals(1, DateFormats.indexOf(DateFormats.patternAt(1, false)));
        assertEquals(-1, DateFormats.indexOf("yyyy.MM.dd"));
        Date july14 = new GregorianCalendar(2026, 6, 14).getTime();
        // 14 July 2026 (month 6) gives 07/14/2026 as the first month-first sample and 14/07/2026
        // as the first day-first sample.
        List<String> monthFirst = DateFormats.formatSamples(july14, true);
        assertEquals("07/14/2026", monthFirst.get(0));
        assertEquals("14/07/2026", DateFormats.formatSamples(july14, false).get(0));
        assertTrue(DateFormats.formatSamples(new Date(), true).contains(DateFormats.defaultPattern(true)));
        // The shared format uses the month-first order.
        assertEquals("MM/dd/yyyy", DateFormats.getDateFormat().toPattern());
    }
}
