/*
 * Rebuilds the settings dialog's date pattern list when the separator combo settles on a new
 * value, remembering the last value seen.
 */
package com.brabeza.datedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Lists the date patterns again when another separator is chosen.
 */
class SeparatorListener implements ItemListener {
    private String separator;

    SeparatorListener(SettingsDialog dialog, String separator) {
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent e) {
        Object chosen = SettingsDialog.getSeparatorCombo().getSelectedItem();
        // Acts only on SELECTED with a changed value, so the DESELECTED event or choosing the same
        // separator again leaves the list alone.
        if (e.getStateChange() == ItemEvent.SELECTED && !separator.equals(chosen)) {
            separator = (String) chosen;
            SettingsDialog.refreshDateList();
        }
    }
}
