/*
 * Reacts to the day/month order control by having SettingsDialog rebuild its list of date patterns
 * through a static call.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the date patterns again in the chosen order of day and month.
 */
class DateOrderListener implements ActionListener {

    DateOrderListener(SettingsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.refreshDateList();
    }
}
