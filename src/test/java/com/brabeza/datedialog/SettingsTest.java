/*
 * Drives the settings dialog from the main frame's menu, and then drives the static SettingsStore
 * directly. The first test opens the dialog five times. It walks each section, switches the date
 * order and closes the dialog by each button and by the close box, checking that nothing it typed
 * is stored. The second test clears the store's loaded properties through reflection, then checks
 * which writes and unknown keys produce messages. Both rely on Butler.messages, a shared list of
 * what the program reported.
 */
package com.brabeza.datedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRadioButton;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest {

    @Before
    public void clear() {
        // The message list is static and shared, so without this the second test's message counts
        // and indexes would include earlier messages.
        Butler.messages.clear();
    }

    @Test
    public void dialogShowsEachSectionAndEveryButtonCloses() throws Exception {
        UiUtils.initLookAndFeel();
        MainFrame frame = Butler.onEdt(MainFrame::open);
        // Wrapped because writing the store can raise a message, as the second test shows for a
        // settings file that cannot be written.
        Butler.answeringAll(() -> {
            SettingsStore.getSetting("");
            SettingsStore.setSetting("", "7");
        });
        // One pass per dialog button, indexed 0 to 2 in the list that buttonsOf returns.
        for (int button = 0; button < 3; button++) {
            Butler.press(frame.getMenu().getItem(MainFrame.SETTINGS));
            JDialog dialog = Butler.await(JDialog.class, d -> d instanceof SettingsDialog);
            // the stored value fills the number fields
            assertEquals("7", Butler.find(dialog, NumberField.class, 0).getText());
            assertEquals("7", Butler.find(dialog, NumberField.class, 1).getText());
            JList sections = Butler.find(dialog, JList.class, 0);
            // Maps each section index to a component type that only that section holds, so
            // isShowing tells which section is on screen.
            Class<?>[] shown = {NumberField.class, JRadioButton.class, JComboBox.class, TextInput.class};
            // Walking down from 3 ends on section 0, whose first number field the next step edits.
            for (int page = 3; page >= 0; page--) {
                // Copied to an effectively final local so the lambdas can capture it.
                int index = page;
                Butler.run(() -> sections.setSelectedIndex(index));
                assertTrue(Butler.onEdt(() -> ((java.awt.Component) Butler.find(dialog, shown[index], 0)).isShowing()));
            }
            // This edit is never kept: after each button the store still reads "7".
            Butler.run(() -> Butler.find(dialog, NumberField.class, 0).setText("12"));
            Butler.run(() -> sections.setSelectedIndex(2));
            String today = Butler.onEdt(() -> {
                // Clicking and reading on the event thread in one call means the combo's first
                // item already reflects the new date order. Radio 1 gives day first and radio 0
                // gives month first.
                Butler.find(dialog, JRadioButton.class, 1).doClick();
                return (String) Butler.find(dialog, JComboBox.class, 1).getItemAt(0);
            });
            assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), today);
            today = Butler.onEdt(() -> {
                Butler.find(dialog, JRadioButton.class, 0).doClick();
                return (String) Butler.find(dialog, JComboBox.class, 1).getItemAt(0);
            });
            assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), today);

            Butler.press(Butler.buttonsOf(dialog, dialog).get(button));
            Butler.quiet();
            // reset, OK and cancel carry the same blank command, which the dialog reads as cancel
            assertFalse(dialog.isShowing());
            // status is static, so it holds the result of the latest close.
            assertEquals(2, SettingsDialog.status);
            assertEquals("7", SettingsStore.getSetting(""));
        }
        // the close box cancels too, and the dialog opens again after it
        for (int close = 0; close < 2; close++) {
            Butler.press(frame.getMenu().getItem(MainFrame.SETTINGS));
            JDialog dialog = Butler.await(JDialog.class, d -> d instanceof SettingsDialog);
            Butler.run(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
            Butler.quiet();
            assertFalse(dialog.isShowing());
            assertEquals(2, SettingsDialog.status);
        }
    }

    @Test
    public void storeKeepsValuesAndReportsWhatItCannotDo() throws Exception {
        List<String> heard = new ArrayList<String>();
        SettingsStore.addListener(null, (key, value, old) -> heard.add(value));
        assertEquals(SettingsStore.defaultValue(""), SettingsStore.getSetting(""));
        // as at the start, before anything has read the settings
        Field properties = SettingsStore.class.getDeclaredField("properties");
        properties.setAccessible(true);
        // A static field, so the object argument is ignored and null is enough.
        properties.set(null, null);
        Butler.answeringAll(() -> SettingsStore.setSetting("", "first"));
        // The value is kept in memory even though the write to the file fails.
        assertEquals("first", SettingsStore.getSetting(""));
        // the settings file path is blank: the store cannot write it, says so once, and tells no listener
        assertEquals(1, Butler.messages.size());
        Butler.answeringAll(() -> SettingsStore.setSetting("", "second"));
        assertEquals("second", SettingsStore.getSetting(""));
        assertEquals(1, Butler.messages.size());
        assertTrue(heard.isEmpty());

        // An unknown key reads as the empty string and adds one message ending in the key. That is
        // index 1, after the write failure at index 0.
        Butler.answeringAll(() -> assertEquals("", SettingsStore.getSetting("unknown")));
        assertTrue(Butler.messages.get(1).endsWith("unknown"));
        // Writing an unknown key is reported as well, at index 2, and leaves the blank key's value
        // untouched.
        Butler.answeringAll(() -> SettingsStore.setSetting("unknown", "value"));
        assertTrue(Butler.messages.get(2).endsWith("unknown"));
        assertEquals("second", SettingsStore.getSetting(""));
    }
}
