/*
 * Builds a four-task schedule with MPXJ, writes it as MSPDI XML to a temporary file, and opens it
 * in a shared main frame. It then checks which task names stay in the data view as the filter
 * toolbar's combos or column values change. The tests share the frame and toolbar, so each one
 * puts its filter back: index 0 or a null value clears a column, and the popup test resets every
 * combo. UI reads and writes go through Butler.onEdt or Butler.run so they run on the event
 * thread, and row names come back in outline order.
 */
package com.brabeza.datedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mpxj.ProjectFile;
import org.mpxj.Resource;
import org.mpxj.Task;
import org.mpxj.mspdi.MSPDIWriter;

import com.brabeza.Condition;
import com.brabeza.DateCriteria;

public class FilterToolBarTest {
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static MainFrame frame;
    static FilterToolBar toolBar;
    /**
     * Every task in outline order, which is what the view shows when no filter holds.
     */
    static final List<String> ALL = List.of("Phase", "Done", "Gate", "Late");

    @BeforeClass
    public static void openSchedule() throws Exception {
        ProjectFile project = new ProjectFile();
        Resource alice = project.addResource();
        alice.setName("Alice");
        Resource bob = project.addResource();
        bob.setName("Bob");
        // Dates are set relative to now: the summary spans 30 days ago to 30 days ahead, Done runs
        // 30 to 25 days ago, Gate is a milestone 30 days ahead, and Late runs 20 to 10 days ago.
        LocalDateTime past = LocalDateTime.now().minusDays(30);
        Task phase = task(project.addTask(), "Phase", 1, 50, past, past.plusDays(60));
        phase.setSummary(true);
        // Done is 100% complete and has the first resource; Gate, at 0%, has the second; Late is
        // 30% complete with no resource.
        task(phase.addTask(), "Done", 2, 100, past, past.plusDays(5)).addResourceAssignment(alice);
        Task gate = task(phase.addTask(), "Gate", 2, 0, past.plusDays(60), past.plusDays(60));
        gate.setMilestone(true);
        gate.addResourceAssignment(bob);
        task(phase.addTask(), "Late", 2, 30, past.plusDays(10), past.plusDays(20));
        File file = folder.newFile("plan.xml");
        new MSPDIWriter().write(project, file);

        UiUtils.initLookAndFeel();
        frame = Butler.onEdt(MainFrame::open);
        toolBar = frame.context.getToolBar();
        // Five column values, one for each filter column.
        FilterModel model = new FilterModel("", new ArrayList<String>(List.of("", "", "", "", "")));
        Butler.run(() -> toolBar.setFilter(model));
        // Before any file is open, the toolbar's filter does not equal the model just set.
        assertNotEquals(model, toolBar.getFilter());
        AppContext.setSelectedFile(file.getPath());
        // The file selected just above is opened on the event thread, which loads the schedule
        // into the data view.
        Butler.run(frame.context::openSelectedFile);
    }

    static Task task(Task task, String name, int level, int done, LocalDateTime start, LocalDateTime finish) {
        // Sets the fields each test relies on and returns the task, so callers can chain an
        // assignment or flag.
        task.setName(name);
        task.setOutlineLevel(level);
        task.setPercentageComplete(done);
        task.setStart(start);
        task.setFinish(finish);
        return task;
    }

    static List<String> choose(JComboBox combo, int index) throws Exception {
        // The selection and the row read run in one event-thread call, because JComboBox fires its
        // listeners inside setSelectedIndex and the rows are already filtered when they are read.
        return Butler.onEdt(() -> {
            combo.setSelectedIndex(index);
            return Butler.rowNames(frame.context.getDataView());
        });
    }

    @Test
    public void eachComboKeepsTheMatchingTasks() throws Exception {
        // The resource combo holds a blank first entry and then the resources in the order they
        // were added.
        assertEquals(List.of("", "Alice", "Bob"), Butler.onEdt(() -> {
            List<Object> items = new ArrayList<Object>();
            for (int i = 0; i < toolBar.getResourceCombo().getItemCount(); i++) {
                items.add(toolBar.getResourceCombo().getItemAt(i));
            }
            return items;
        }));
        // The second resource is assigned only to Gate.
        assertEquals(List.of("Gate"), choose(toolBar.getResourceCombo(), 2));
        assertNotEquals("", toolBar.getColumnValues().get(FilterColumn.RESOURCE.ordinal()));
        // Choosing a resource writes a non-blank RESOURCE value, and the toolbar's column values
        // match the values of its filter model.
        assertEquals(toolBar.getColumnValues(), toolBar.getFilter().getValues());
        assertEquals(List.of("Done"), choose(toolBar.getResourceCombo(), 1));
        assertEquals(ALL, choose(toolBar.getResourceCombo(), 0));
        assertEquals("", toolBar.getColumnValues().get(FilterColumn.RESOURCE.ordinal()));
        // blank labels are equal, so a blank combo reads its first entry whichever is chosen
        assertEquals(ALL, choose(toolBar.getStatusCombo(), 1));
        // with blank labels every date preset reads as all dates
        assertEquals(ALL, choose(toolBar.getDateCombo(), 3));

        // With a file open, setFilter keeps the very model it is given, unlike the call made
        // before opening.
        FilterModel model = new FilterModel("", toolBar.getColumnValues());
        Butler.run(() -> toolBar.setFilter(model));
        assertSame(model, toolBar.getFilter());
    }

    @Test
    public void aPopupPressResetsTheCombosAndRows() throws Exception {
        assertEquals(List.of("Done"), choose(toolBar.getResourceCombo(), 1));
        // A right-button press with the popup-trigger flag set, sent straight to the toolbar on
        // the event thread.
        Butler.run(() -> toolBar.dispatchEvent(new MouseEvent(toolBar, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        // The popup press sets every combo back to its first entry and brings back every row.
        assertEquals(List.of(0, 0, 0, 0, 0), Butler.onEdt(() -> List.of(toolBar.getStatusCombo().getSelectedIndex(),
                toolBar.getTypeCombo().getSelectedIndex(), toolBar.getDateCombo().getSelectedIndex(),
                toolBar.getLevelCombo().getSelectedIndex(), toolBar.getResourceCombo().getSelectedIndex())));
        assertEquals(ALL, Butler.onEdt(() -> Butler.rowNames(frame.context.getDataView())));
    }

    @Test
    public void aCustomRangeKeepsATaskThatStartsOnItsEndDay() throws Exception {
        // Butler.later keeps the test thread free while the dialog is shown, and Butler.await then
        // picks up the range dialog.
        Butler.later(() -> DateRangeDialog.show(frame));
        JDialog dialog = Butler.await(JDialog.class, d -> d instanceof DateRangeDialog);
        LocalDateTime gate = LocalDateTime.now().plusDays(30); // Gate starts then, later in its day than midnight
        Butler.run(() -> {
            // The range runs from today to Gate's day, in the application's date format, so the
            // times of day are lost.
            Butler.find(dialog, JTextField.class, 0).setText(DateFormats.getDateFormat().format(new Date()));
            Butler.find(dialog, JTextField.class, 1).setText(DateFormats.getDateFormat()
                    .format(Date.from(gate.atZone(ZoneId.systemDefault()).toInstant())));
        });
        Butler.press(dialog.getRootPane().getDefaultButton());
        Butler.quiet();
        // The default button leaves status 1 here.
        assertEquals(1, DateRangeDialog.getStatus());
        assertEquals(List.of("Gate"), Butler.onEdt(() -> {
            // The filter is applied, read and cleared in one event-thread call, so the shared
            // toolbar is left unfiltered for the next test.
            FilterToolBar.accessColumnValue(toolBar, FilterColumn.DATE,
                    DateCriteria.forRange(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate()));
            List<String> kept = Butler.rowNames(frame.context.getDataView());
            FilterToolBar.accessColumnValue(toolBar, FilterColumn.DATE, null);
            // Only Gate starts inside the range; the other three tasks started in the past.
            return kept;
        }));
    }

    static List<String> column(FilterColumn column, int entry) throws Exception {
        return Butler.onEdt(() -> {
            LinkedList<DateCriteria> criteria = new LinkedList<DateCriteria>();
            // The same number is used as the rule's field and as the column entry; 0 passes null
            // and clears the column.
            criteria.add(new DateCriteria(entry, Condition.IS_EQUAL, null, null, true));
            FilterToolBar.accessColumnValue(toolBar, column, entry == 0 ? null : criteria);
            return Butler.rowNames(frame.context.getDataView());
        });
    }

    @Test
    public void statusTypeAndLevelColumnsKeepTheMatchingTasks() throws Exception {
        // STATUS 1 keeps the 100% task, 2 the rest, 3 the 0% task, 4 the two partly done tasks,
        // and 5 only the partly done task whose finish has passed.
        assertEquals(List.of("Done"), column(FilterColumn.STATUS, 1));
        assertEquals(List.of("Phase", "Gate", "Late"), column(FilterColumn.STATUS, 2));
        assertEquals(List.of("Gate"), column(FilterColumn.STATUS, 3));
        assertEquals(List.of("Phase", "Late"), column(FilterColumn.STATUS, 4));
        assertEquals(List.of("Late"), column(FilterColumn.STATUS, 5));
        assertEquals(ALL, column(FilterColumn.STATUS, 0));
        // TYPE 1 keeps the summary, 2 the milestone, and 3 the ordinary tasks.
        assertEquals(List.of("Phase"), column(FilterColumn.TYPE, 1));
        assertEquals(List.of("Gate"), column(FilterColumn.TYPE, 2));
        assertEquals(List.of("Done", "Late"), column(FilterColumn.TYPE, 3));
        assertEquals(ALL, column(FilterColumn.TYPE, 0));
        // LEVEL 1 keeps the one task at outline level 1.
        assertEquals(List.of("Phase"), column(FilterColumn.LEVEL, 1));
        assertEquals(ALL, column(FilterColumn.LEVEL, 0));
    }

    @Test
    public void theDateColumnKeepsTasksUnderWayOnTheDay() throws Exception {
        DataView view = frame.context.getDataView();
        ArrayList<String> values = new ArrayList<String>(List.of("", "", "", "", ""));
        // 27 days ago the summary (from 30 days ago) and Done (30 to 25 days ago) are under way,
        // and Late has not started until 20 days ago.
        Date day = new Date(System.currentTimeMillis() - 27L * 24 * 3600 * 1000);
        values.set(FilterColumn.DATE.ordinal(), AppContext.getConfig().formatCriteria(DateCriteria.forDate(day)));
        List<String> names = Butler.onEdt(() -> {
            // The view is filtered directly, without the toolbar, and then given back the
            // toolbar's filter and refreshed, so later tests see the toolbar's rows.
            view.setFilter(new FilterModel("", values));
            DataView.refresh(view);
            List<String> kept = Butler.rowNames(view);
            view.setFilter(toolBar.getFilter());
            DataView.refresh(view);
            return kept;
        });
        assertEquals(List.of("Phase", "Done"), names);
    }
}
