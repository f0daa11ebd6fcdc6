/*
 * Checks that the listed classes load with their static initialisers run, that Localizer reads its
 * bundle, and how indexOfString searches an array.
 */
package com.brabeza.datedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ResourceBundle;

import org.junit.Test;

public class LocalizerTest {

    @Test
    public void everyFirstCommitClassInitialises() throws Exception {
        for (String name : new String[]{"AnnotationAction", "DateInputDialog", "DateInputDialog2", "FileOpenTask",
                "FilterToolBar", "Localizer", "PageSetupDialog", "SettingsDialog", "SettingsStore", "UiUtils"}) {
            // true forces static initialisation, so an initialiser that throws fails this test.
            Class.forName("com.brabeza.datedialog." + name, true, getClass().getClassLoader());
        }
    }

    @Test
    public void localizesFromTheBundle() {
        // localize is expected to give the same text as a direct bundle lookup of the same key.
        assertEquals(ResourceBundle.getBundle("").getString(""), Localizer.localize(""));
        assertTrue(Localizer.isAffirmative(Localizer.yesNoLabel(true)));
        for (int type = 0; type <= 3; type++) {
            // Each of the four types gives the localized label, a space, and the count, as in "
            // 42".
            assertEquals(Localizer.localize("") + " 42", Localizer.describeCount(type, 42));
        }
    }

    @Test
    public void indexOfString() {
        String[] list = {"a", "b", "c"};
        assertEquals(1, Localizer.indexOfString(list, "b"));
        assertEquals(-1, Localizer.indexOfString(list, "d"));
        // A null array gives -1 instead of throwing.
        assertEquals(-1, Localizer.indexOfString(null, "a"));
    }
}
