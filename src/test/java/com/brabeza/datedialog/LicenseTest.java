package com.brabeza.datedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void clear() {
        Butler.messages.clear();
    }

    @Test
    public void startTellsTheStartupReasonAndEnds() throws Exception {
        Butler.answeringAll(() -> assertFalse(MainFrame.start()));
        assertEquals("4", Butler.messages.get(0));
        assertNull(AppContext.mainFrame);
    }

    @Test
    public void noLicenceFileIsRefused() throws Exception {
        System.setProperty("datedialog.home", folder.getRoot().getPath());
        Butler.answeringAll(() -> assertFalse(UiUtils.checkLicense(false, 0, false)));
        assertFalse(Butler.messages.contains("1"));
        Butler.answeringAll(() -> assertFalse(UiUtils.checkLicense(false, 0, true)));
        assertTrue(Butler.messages.contains("1"));
    }

    @Test
    public void aFileWithTextIsRefusedAsInvalid() throws Exception {
        File licence = folder.newFile("licence");
        Files.writeString(licence.toPath(), "NAME=someone\nKEY=0123-4567-89AB\n");
        System.setProperty("datedialog.home", licence.getPath());
        Butler.answeringAll(() -> assertEquals(licence.getPath(), UiUtils.getLicenseFilePath()));
        Butler.answeringAll(() -> assertFalse(UiUtils.checkLicense(false, 0, false)));
        assertFalse(Butler.messages.contains("2"));
        Butler.answeringAll(() -> assertFalse(UiUtils.checkLicense(false, 0, true)));
        assertTrue(Butler.messages.contains("2"));
    }
}
