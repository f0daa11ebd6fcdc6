/*
 * Reacts to the date combo by applying a preset through the toolbar's selectDatePreset. When the
 * toolbar reports a selection pending, the event is ignored.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the date preset chosen in the date combo.
 */
class DateComboListener implements ActionListener {
    private final FilterToolBar toolBar;

    DateComboListener(FilterToolBar toolBar, String allLabel) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        if (!FilterToolBar.accessSelectionPending(toolBar)) {
            toolBar.selectDatePreset("", null);
        }
    }
}
