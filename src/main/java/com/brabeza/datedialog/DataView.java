/*
 * Lists the open document's tasks that pass the toolbar's filter, one row per task, with an extra
 * column for annotations. refresh rebuilds the row list from the document by asking keeps, which
 * parses each filter column's text through the toolbar. A task is kept only when every criterion
 * of every column passes. Date conditions go to DateCriteria.matches, and IS_EQUAL goes to an
 * entry test for each column. The table model reads the row list directly, so it must fire a
 * change event after the list changes, as refresh does. A popup on a row offers one action that
 * adds an annotation and one action for each existing annotation.
 */
package com.brabeza.datedialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.mpxj.FieldType;
import org.mpxj.Resource;
import org.mpxj.ResourceAssignment;
import org.mpxj.Task;
import org.mpxj.TaskField;

import com.brabeza.DateCriteria;
import com.brabeza.ShadowItem;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

/**
 * The table of the open document's tasks that pass the toolbar's filter,
 * with their annotations. A row's popup menu annotates its task.
 */
public class DataView extends JScrollPane {
    /**
     * The table's columns in order; the annotation column follows them at index FIELDS.length.
     */
    private static final FieldType[] FIELDS = {TaskField.ID, TaskField.NAME, TaskField.START,
            TaskField.FINISH, TaskField.PERCENT_COMPLETE, TaskField.RESOURCE_NAMES};

    /**
     * Each view takes the next number, so the first view gets id 1; a FilterUpdatedEvent picks its
     * view by this id.
     */
    private final int id = ++AppContext.counter;
    private final FilterToolBar toolBar;
    private final List<ShadowItem> rows = new ArrayList<ShadowItem>();
    private final TaskTableModel model = new TaskTableModel();
    private final JTable table = new JTable(model);
    /**
     * Starts as the toolbar's filter. publish can replace it, and keeps reads it at each refresh.
     */
    private FilterModel filter;

    /**
     * @param toolBar The toolbar whose filter this view applies
     */
    public DataView(FilterToolBar toolBar) {
        this.toolBar = toolBar;
        filter = toolBar.getFilter();
        setViewportView(table);
        table.addMouseListener(new RowMenuListener());
    }

    /**
     * @return The id that a FilterUpdatedEvent names this view by
     */
    public int getId() {
        return id;
    }

    /**
     * @param filter The filter to apply when the view is refreshed
     */
    void setFilter(FilterModel filter) {
        this.filter = filter;
    }

    /**
     * Reloads the view's rows from the open document: its tasks that pass
     * the filter, with their annotations.
     *
     * @param view The view to reload
     */
    static void refresh(DataView view) {
        view.rows.clear();
        ProjectDocument doc = AppContext.getDocument();
        if (doc != null) {
            for (Task task : doc.getProject().getTasks()) {
                // The task whose unique id is 0 is never listed.
                if (task.getUniqueID().intValue() != 0 && view.keeps(task)) {
                    view.rows.add(new ShadowItem(task));
                }
            }
        }
        // Tells the table that the whole list changed, so it reads the row count and the values
        // again.
        view.model.fireTableDataChanged();
    }

    List<ShadowItem> getRows() {
        return rows;
    }

    JTable getTable() {
        return table;
    }

    /**
     * @return The row that is selected, or null
     */
    ShadowItem getSelectedItem() {
        int row = table.getSelectedRow();
        // Converts from view order to model order, so the right row is found even if the table
        // gets a row sorter.
        return row < 0 ? null : rows.get(table.convertRowIndexToModel(row));
    }

    /**
     * @param item A row
     * @return The row's annotation actions: a new annotation, then one for each annotation it has
     */
    List<AnnotationAction> annotationActions(ShadowItem item) {
        List<AnnotationAction> actions = new ArrayList<AnnotationAction>();
        // The first action carries no annotation, which makes it the action that writes a new
        // annotation.
        actions.add(new AnnotationAction(this, Localizer.localize(""), item, null));
        for (Annotation a : AnnotationsUtils.getAnnotations(item.getTask().getUniqueID().intValue())) {
            actions.add(new AnnotationAction(this, a.getType() + " " + a.getText(), item, a));
        }
        return actions;
    }

    /**
     * @param task A task
     * @return True when the task passes every column of the filter
     */
    boolean keeps(Task task) {
        // A task must pass every column: one failing criterion anywhere drops it.
        for (FilterColumn column : FilterColumn.values()) {
            // Filter values are indexed by the column's ordinal, so their order must follow
            // FilterColumn.
            List<DateCriteria> criteria = FilterToolBar.accessParseDateValue(toolBar,
                    filter.getValues().get(column.ordinal()));
            for (DateCriteria c : criteria) {
                if (!passes(task, column, c)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean passes(Task task, FilterColumn column, DateCriteria c) {
        // For IS_EQUAL, the field holds the entry index chosen in that column's combo, not a date
        // field.
        int entry = c.getField();
        switch (c.getCondition()) {
            case IS_ANY_VALUE:
                return true;
            case IS_EQUAL:
                break;
            default:
                // Every date condition, whatever its column, is tested against the task's start
                // and finish.
                return c.matches(toDate(task.getStart()), toDate(task.getFinish()));
        }
        switch (column) {
            case STATUS:
                return hasStatus(task, entry);
            case TYPE:
                boolean other = !task.getSummary() && !task.getMilestone();
                // Entry 1 keeps summaries, entry 2 keeps milestones, and any other entry keeps
                // tasks that are neither; a task that is both a summary and a milestone passes
                // entries 1 and 2.
                return entry == 1 ? task.getSummary() : entry == 2 ? task.getMilestone() : other;
            case LEVEL:
                // Entry 2 keeps tasks at outline level 2; a task without a level never passes.
                return task.getOutlineLevel() != null && task.getOutlineLevel().intValue() == entry;
            case RESOURCE:
                // Takes the name at the same index in the resource combo, as openSelectedFile
                // filled it. A task passes when any of its assigned resources has that name.
                Object name = toolBar.getResourceCombo().getItemAt(entry);
                for (ResourceAssignment assignment : task.getResourceAssignments()) {
                    Resource resource = assignment.getResource();
                    if (resource != null && name != null && name.equals(resource.getName())) {
                        return true;
                    }
                }
                return false;
            default:
                return true;
        }
    }

    // 1 complete, 2 not complete, 3 not started, 4 under way, 5 late, 6 critical, 7 annotated
    private static boolean hasStatus(Task task, int status) {
        // An unset percentage counts as 0, so such a task counts as not started and not complete.
        double done = task.getPercentageComplete() == null ? 0 : task.getPercentageComplete().doubleValue();
        Date finish = toDate(task.getFinish());
        switch (status) {
            case 1:
                return done >= 100;
            case 2:
                return done < 100;
            case 3:
                return done == 0;
            case 4:
                return done > 0 && done < 100;
            case 5:
                // Late means not complete with a finish before now; a task without a finish is
                // never late.
                return done < 100 && finish != null && finish.before(new Date());
            case 6:
                return task.getCritical();
            default:
                // Status 7, and any number not listed above, tests whether the task has
                // annotations.
                return !AnnotationsUtils.getAnnotations(task.getUniqueID().intValue()).isEmpty();
        }
    }

    private static Date toDate(LocalDateTime time) {
        // Converted in the system's default time zone, the same zone in which startOfToday builds
        // its midnight.
        return time == null ? null : Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }

    private class TaskTableModel extends AbstractTableModel {

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return FIELDS.length + 1;
        }

        @Override
        public String getColumnName(int column) {
            return column < FIELDS.length ? FIELDS[column].getName() : "";
        }

        public Object getValueAt(int row, int column) {
            Task task = rows.get(row).getTask();
            if (column == FIELDS.length) {
                StringBuilder text = new StringBuilder();
                for (Annotation a : AnnotationsUtils.getAnnotations(task.getUniqueID().intValue())) {
                    // Annotations are joined as type and text separated by spaces; trim drops the
                    // trailing space.
                    text.append(a.getType()).append(' ').append(a.getText()).append(' ');
                }
                return text.toString().trim();
            }
            Object value = task.get(FIELDS[column]);
            // Resource names are built from the assignments, skipping any assignment without a
            // resource, and joined with commas.
            if (FIELDS[column] == TaskField.RESOURCE_NAMES) {
                StringBuilder names = new StringBuilder();
                for (ResourceAssignment assignment : task.getResourceAssignments()) {
                    if (assignment.getResource() != null) {
                        names.append(names.length() == 0 ? "" : ", ").append(assignment.getResource().getName());
                    }
                }
                value = names.toString();
            }
            if (value instanceof LocalDateTime) {
                // Dates are converted to the default time zone and then shown through DateFormats.
                return DateFormats.getDateFormat().format(toDate((LocalDateTime) value));
            }
            return value == null ? "" : value.toString();
        }
    }

    private class RowMenuListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            showMenu(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            showMenu(e);
        }

        /**
         * Called on both press and release, because platforms differ in which of the two is the
         * popup trigger.
         */
        private void showMenu(MouseEvent e) {
            int row = table.rowAtPoint(e.getPoint());
            if (e.isPopupTrigger() && row >= 0) {
                // Selects the row first, so getSelectedItem returns the clicked row for the menu's
                // actions.
                table.setRowSelectionInterval(row, row);
                JPopupMenu menu = new JPopupMenu();
                for (AnnotationAction action : annotationActions(getSelectedItem())) {
                    menu.add(action);
                }
                menu.show(table, e.getX(), e.getY());
            }
        }
    }
}
