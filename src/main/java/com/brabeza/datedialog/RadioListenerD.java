/*
 * Puts SettingsDialog.getTextThree into the settings dialog's icon label when its option fires,
 * using static accessors for both.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the text of the fourth option in the options page's icon label.
 */
class RadioListenerD implements ActionListener {

    RadioListenerD(SettingsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getIconLabel().setText(SettingsDialog.getTextThree());
    }
}
