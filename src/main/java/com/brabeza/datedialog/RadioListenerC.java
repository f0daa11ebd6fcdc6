/*
 * Puts SettingsDialog.getTextTwo into the settings dialog's icon label when its option fires,
 * using static accessors for both.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the text of the third option in the options page's icon label.
 */
class RadioListenerC implements ActionListener {

    RadioListenerC(SettingsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getIconLabel().setText(SettingsDialog.getTextTwo());
    }
}
