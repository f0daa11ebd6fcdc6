/*
 * Turns the entry chosen in a filter column's combo into criteria for that column and hands them
 * to the toolbar.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JComboBox;

import com.brabeza.Condition;
import com.brabeza.DateCriteria;

/**
 * Sets a filter column from its combo. The entry is read by its index: the
 * first shows all tasks, another keeps the tasks that have that entry.
 */
class ColumnComboListener implements ActionListener {
    private final FilterToolBar toolBar;
    private final FilterColumn column;

    /**
     * @param toolBar  The toolbar
     * @param allLabel The label of the first entry
     * @param column   The column the combo sets
     */
    ColumnComboListener(FilterToolBar toolBar, String allLabel, FilterColumn column) {
        this.toolBar = toolBar;
        this.column = column;
    }

    public void actionPerformed(ActionEvent e) {
        // Changes are ignored while a selection is still pending.
        if (FilterToolBar.accessSelectionPending(toolBar)) {
            return;
        }
        int index = ((JComboBox) e.getSource()).getSelectedIndex();
        LinkedList<DateCriteria> criteria = null;
        // Index 0 leaves criteria null, which clears the column. Index 3, for example, gives one
        // IS_EQUAL criterion with field 3, which DataView reads as that column's entry 3.
        if (index > 0) {
            criteria = new LinkedList<DateCriteria>();
            criteria.add(new DateCriteria(index, Condition.IS_EQUAL, null, null, true));
        }
        FilterToolBar.accessColumnValue(toolBar, column, criteria);
    }
}
