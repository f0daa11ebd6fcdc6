/*
 * Copies a count from SettingsDialog into its interval field when the period combo changes,
 * choosing the count by the selected index.
 */
package com.brabeza.datedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Puts the count of the chosen unit (the first or the second) in the interval field.
 */
class PeriodComboListener implements ItemListener {

    PeriodComboListener(SettingsDialog dialog) {
    }

    public void itemStateChanged(ItemEvent e) {
        // A change of selection also fires a DESELECTED event for the old item; only the SELECTED
        // one acts, so the field is written once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            boolean first = ((JComboBox) e.getSource()).getSelectedIndex() == 0;
            int count = first ? SettingsDialog.getPrimaryCount() : SettingsDialog.getSecondaryCount();
            SettingsDialog.getIntervalField().setText(Integer.toString(count));
        }
    }
}
