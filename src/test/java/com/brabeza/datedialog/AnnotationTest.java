/*
 * Drives the real main window end to end: a three-task schedule is written to a temporary folder,
 * opened, and annotated through the menu and the annotation dialog, with Butler doing each step on
 * the event thread. The tests check the annotation column, the shadow file beside the schedule and
 * the messages shown when that file cannot be read or written. They share one frame and view, so a
 * test that opens another schedule reopens plan.xml at its end.
 */
package com.brabeza.datedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.ShadowItem;

public class AnnotationTest {
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static MainFrame frame;
    static DataView view;
    static String path;
    static File shadow;

    @BeforeClass
    public static void openSchedule() throws Exception {
        path = Butler.writeProject(new File(folder.getRoot(), "plan.xml"), "Design", "Build", "Test");
        // The shadow file's name adds ".shadow" to the schedule's path, as ShadowDataFileManager
        // does.
        shadow = new File(path + ".shadow");
        UiUtils.initLookAndFeel();
        frame = Butler.onEdt(MainFrame::open);
        view = frame.context.getDataView();
        open();
    }

    static void open() throws Exception {
        AppContext.setSelectedFile(path);
        Butler.run(frame.context::openSelectedFile);
    }

    static String annotationShown(int row) throws Exception {
        // The annotation is read from the table's last column, which shows type and text joined by
        // a space.
        return Butler.onEdt(() -> (String) view.getTable().getValueAt(row, view.getTable().getColumnCount() - 1));
    }

    static void annotate(int row, String type, String text) throws Exception {
        Butler.run(() -> view.getTable().setRowSelectionInterval(row, row));
        Butler.press(frame.getMenu().getItem(MainFrame.ANNOTATE));
        // The menu press is queued, so the modal dialog can open while this thread waits for it.
        JDialog dialog = Butler.await(JDialog.class, d -> d instanceof AnnotationDialog);
        Butler.run(() -> {
            JComboBox types = Butler.find(dialog, JComboBox.class, 0);
            ((JTextField) types.getEditor().getEditorComponent()).setText(type);
            Butler.find(dialog, JTextArea.class, 0).setText(text);
        });
        Butler.press(dialog.getRootPane().getDefaultButton());
        // Waits until no dialog is showing, so the annotation dialog has closed before the caller
        // checks the view or the file.
        Butler.quiet();
    }

    /** Opens the row's first annotation and presses delete, then answers the confirmation. */
    static void deleteFirst(int row, int answer) throws Exception {
        ShadowItem item = Butler.onEdt(() -> view.getRows().get(row));
        List<AnnotationAction> actions = Butler.onEdt(() -> view.annotationActions(item));
        // The action opens a modal dialog, so it is queued rather than run and waited on.
        Butler.later(() -> actions.get(1).actionPerformed(null));
        JDialog dialog = Butler.await(JDialog.class, d -> d instanceof AnnotationDialog);
        // The delete button is the third button whose listener is the dialog itself.
        AbstractButton delete = Butler.buttonsOf(dialog, dialog).get(2);
        assertTrue(delete.isEnabled());
        Butler.press(delete);
        Butler.answer(answer);
        Butler.quiet();
    }

    @Test
    public void annotateReopenAndDelete() throws Exception {
        annotate(0, "Risk", "Supplier late");
        assertEquals("Risk Supplier late", annotationShown(0));
        assertTrue(Files.readString(shadow.toPath()).contains("Supplier late"));
        annotate(2, "Note", "Needs a lab");
        assertEquals("Note Needs a lab", annotationShown(2));

        open();
        assertEquals("Risk Supplier late", annotationShown(0));
        assertEquals("", annotationShown(1));
        assertEquals("Note Needs a lab", annotationShown(2));

        // The second button declines the confirmation, so the annotation stays; the first button
        // then confirms and removes it.
        deleteFirst(0, 1);
        assertEquals("Risk Supplier late", annotationShown(0));
        deleteFirst(0, 0);
        assertEquals("", annotationShown(0));
        // The file is rewritten on delete, keeping row 2's annotation and dropping row 0's.
        String saved = Files.readString(shadow.toPath());
        assertFalse(saved.contains("Supplier late"));
        assertTrue(saved.contains("Needs a lab"));
    }

    @Test
    public void aShadowFileThatCannotBeReadIsReportedAndTheViewStays() throws Exception {
        open();
        List<String> before = Butler.onEdt(() -> Butler.rowNames(view));
        File other = new File(folder.getRoot(), "other.xml");
        String otherPath = Butler.writeProject(other, "Elsewhere");
        // The cut-off element leaves the XML unparseable, so loading the shadow file fails.
        Files.writeString(new File(otherPath + ".shadow").toPath(), "<shadowData><annotation task=");
        AppContext.setSelectedFile(otherPath);
        Butler.messages.clear();
        // answeringAll dismisses the error pane; one message and unchanged row names show that the
        // failure kept the previous schedule in view.
        Butler.answeringAll(() -> Butler.run(frame.context::openSelectedFile));
        assertEquals(1, Butler.messages.size());
        assertEquals(before, Butler.onEdt(() -> Butler.rowNames(view)));
        open();
    }

    @Test
    public void aShadowFileThatCannotBeWrittenIsReported() throws Exception {
        File blocked = new File(folder.getRoot(), "blocked.xml");
        String blockedPath = Butler.writeProject(blocked, "Only");
        AppContext.setSelectedFile(blockedPath);
        Butler.run(frame.context::openSelectedFile);
        // A directory under the shadow file's name makes writing fail once an annotation is saved.
        assertTrue(new File(blockedPath + ".shadow").mkdir());
        Butler.messages.clear();
        Butler.answeringAll(() -> annotate(0, "Risk", "Cannot keep"));
        assertEquals(1, Butler.messages.size());
        assertTrue(Butler.messages.get(0).contains(blockedPath + ".shadow"));
        open();
    }
}
