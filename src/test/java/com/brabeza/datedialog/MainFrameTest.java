/*
 * Drives the main frame's menu: opening and saving as through the Swing file chooser, the web page
 * item, and the verbose switch. The frame is shared by all tests, while the temporary folder is a
 * per-test rule. Schedules are built with MPXJ and written as MSPDI XML. Butler.answer handles the
 * next message box and hands back its text, which the web page test reads.
 */
package com.brabeza.datedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Desktop;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mpxj.ProjectFile;
import org.mpxj.Resource;
import org.mpxj.Task;
import org.mpxj.mspdi.MSPDIWriter;
import org.mpxj.reader.UniversalProjectReader;

public class MainFrameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static MainFrame frame;

    @BeforeClass
    public static void openWindow() throws Exception {
        UiUtils.initLookAndFeel();
        frame = Butler.onEdt(MainFrame::open);
    }

    static void click(int item) {
        // Presses a menu item by its index in the frame's menu, using the constants MainFrame
        // defines.
        Butler.press(frame.getMenu().getItem(item));
    }

    /** Types the path into the file chooser and presses its approve button. */
    static void choose(String path) throws Exception {
        // Waits for the first showing dialog that holds a file chooser; the chooser's first text
        // field is where the path is typed.
        JDialog dialog = Butler.await(JDialog.class, d -> Butler.find(d, JFileChooser.class, 0) != null);
        JFileChooser chooser = Butler.find(dialog, JFileChooser.class, 0);
        Butler.run(() -> Butler.find(chooser, JTextField.class, 0).setText(path));
        Butler.press(dialog.getRootPane().getDefaultButton());
    }

    static List<String> rowNames() throws Exception {
        return Butler.onEdt(() -> Butler.rowNames(frame.context.getDataView()));
    }

    @Test
    public void opensAProjectAndReportsAFileThatIsNone() throws Exception {
        ProjectFile project = new ProjectFile();
        Resource ada = project.addResource();
        ada.setName("Ada Quill");
        Resource ben = project.addResource();
        ben.setName("Ben Rook");
        Task design = project.addTask();
        design.setName("Design");
        design.addResourceAssignment(ada);
        Task build = project.addTask();
        build.setName("Build");
        build.addResourceAssignment(ben);
        Task test = project.addTask();
        test.setName("Test");
        test.addResourceAssignment(ada);
        test.addResourceAssignment(ben);
        File plan = folder.newFile("plan.xml");
        new MSPDIWriter().write(project, plan);
        assertFalse(UiUtils.isSystemLookAndFeel());
        // The toolbar sits above the data view.
        assertTrue(frame.context.getToolBar().getY() < frame.context.getDataView().getY());
        Butler.answeringAll(() -> {
            click(MainFrame.OPEN);
            choose(plan.getPath());
        });
        // Column 1 holds the task name and column 5 its resources joined with a comma and a space,
        // in the order they were assigned.
        assertEquals(List.of("Design: Ada Quill", "Build: Ben Rook", "Test: Ada Quill, Ben Rook"), Butler.onEdt(() -> {
            JTable table = frame.context.getDataView().getTable();
            List<String> cells = new ArrayList<String>();
            for (int row = 0; row < table.getRowCount(); row++) {
                cells.add(table.getValueAt(row, 1) + ": " + table.getValueAt(row, 5));
            }
            return cells;
        }));

        // An XML file that holds no schedule: opening it records exactly one message and leaves
        // the previous project's rows in place.
        File text = folder.newFile("notes.xml");
        Files.writeString(text.toPath(), "no schedule here");
        Butler.messages.clear();
        Butler.answeringAll(() -> {
            click(MainFrame.OPEN);
            choose(text.getPath());
        });
        assertEquals(1, Butler.messages.size());
        assertEquals(List.of("Design", "Build", "Test"), rowNames());
    }

    @Test
    public void savesTheOpenProjectAs() throws Exception {
        AppContext.setSelectedFile(Butler.writeProject(folder.newFile("plan.xml"), "Design", "Build", "Test"));
        Butler.run(frame.context::openSelectedFile);
        File copy = new File(folder.getRoot(), "copy");
        Butler.answeringAll(() -> {
            click(MainFrame.SAVE_AS);
            choose(copy.getPath());
        });
        // The save appends .xml to the chosen name.
        ProjectFile saved = new UniversalProjectReader().read(copy.getPath() + ".xml");
        List<String> names = new ArrayList<String>();
        for (Task task : saved.getTasks()) {
            // Skips unique ID 0, the project summary task that MPXJ reads back, so only the three
            // written tasks are compared.
            if (task.getUniqueID() != 0) {
                names.add(task.getName());
            }
        }
        assertEquals(List.of("Design", "Build", "Test"), names);
    }

    @Test
    public void webPageIsHandedToTheBrowserOrReported() throws Exception {
        // no browser here: the launch fails and is reported, a notice then an error
        assumeTrue(!(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                && new ProcessBuilder("sh", "-c", "command -v xdg-open").start().waitFor() != 0);
        assertTrue(UiUtils.isMacOs());
        click(MainFrame.WEB_PAGE);
        // The first answer clears the notice; the second returns the error text, which names
        // xdg-open.
        Butler.answer(0);
        assertTrue(Butler.answer(0).contains("xdg-open"));
    }

    @Test
    public void verboseOnAndOffEachShowTheirNotice() throws Exception {
        // Each press flips the flag and shows a notice that must be answered, so two presses bring
        // the flag back to its starting value.
        boolean before = UiUtils.isVerbose();
        click(MainFrame.VERBOSE);
        Butler.answer(0);
        assertTrue(UiUtils.isVerbose() != before);
        click(MainFrame.VERBOSE);
        Butler.answer(0);
        assertEquals(before, UiUtils.isVerbose());
    }
}
