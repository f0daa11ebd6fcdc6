/*
 * Checks the startup refusal, the home folder that every application path follows, and how the
 * licence check reports a refusal. Butler.messages gathers the message texts shown during a test
 * and is cleared before each one, so each test sees only its own messages. Tests point the
 * datedialog.home system property at temporary folders, and UiUtils reads it on every call, as the
 * loop over two homes shows.
 */
package com.brabeza.datedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void clear() {
        // The message list is static and shared by all tests, so it must be emptied before each
        // one.
        Butler.messages.clear();
    }

    @Test
    public void startTellsTheStartupReasonAndEnds() throws Exception {
        // start returns false, the first message recorded is "4", and no main frame is set.
        Butler.answeringAll(() -> assertFalse(MainFrame.start()));
        assertEquals("4", Butler.messages.get(0));
        assertNull(AppContext.mainFrame);
    }

    @Test
    public void foldersAndFilesFollowTheHome() throws Exception {
        // The second name holds a space, so paths with spaces are covered too.
        for (String name : List.of("home", "my home")) {
            String home = folder.newFolder(name).getPath();
            System.setProperty("datedialog.home", home);
            // the folder and file names are blank: each path is the home itself
            assertEquals(home, UiUtils.getAppDirectory());
            assertEquals(home, UiUtils.getSettingsDirectory());
            assertEquals(home, UiUtils.getDataDirectory());
            assertEquals(home, UiUtils.getPreferencesFile());
        }
        System.clearProperty("datedialog.home");
        // With no property set, the data directory falls back to the working directory.
        assertEquals(System.getProperty("user.dir"), UiUtils.getDataDirectory());
        // A home that does not exist: the licence path is still that home, and the path itself is
        // the only message recorded.
        String missing = new File(folder.getRoot(), "gone").getPath();
        System.setProperty("datedialog.home", missing);
        Butler.answeringAll(() -> assertEquals(missing, UiUtils.getLicenseFilePath()));
        assertEquals(List.of(missing), Butler.messages);
    }

    @Test
    public void noLicenceFileIsRefused() throws Exception {
        System.setProperty("datedialog.home", folder.getRoot().getPath());
        // With no licence file the check fails either way; "1" is reported only when the third
        // argument is true.
        Butler.answeringAll(() -> assertFalse(UiUtils.checkLicense(false, 0, false)));
        assertFalse(Butler.messages.contains("1"));
        Butler.answeringAll(() -> assertFalse(UiUtils.checkLicense(false, 0, true)));
        assertTrue(Butler.messages.contains("1"));
    }

    @Test
    public void aFileWithTextIsRefusedAsInvalid() throws Exception {
        File licence = folder.newFile("licence");
        Files.writeString(licence.toPath(), "NAME=someone\nKEY=0123-4567-89AB\n");
        // The home points at the file itself, and the licence path then resolves to that file.
        System.setProperty("datedialog.home", licence.getPath());
        Butler.answeringAll(() -> assertEquals(licence.getPath(), UiUtils.getLicenseFilePath()));
        // A file with text is refused too; "2" is reported only when the third argument is true.
        Butler.answeringAll(() -> assertFalse(UiUtils.checkLicense(false, 0, false)));
        assertFalse(Butler.messages.contains("2"));
        Butler.answeringAll(() -> assertFalse(UiUtils.checkLicense(false, 0, true)));
        assertTrue(Butler.messages.contains("2"));
    }
}
