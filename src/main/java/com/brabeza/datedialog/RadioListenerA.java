/*
 * Empties the settings dialog's icon label when its option fires, reaching the label through
 * SettingsDialog's static accessor.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the text of the first option, which has no text in the options page's icon label.
 */
class RadioListenerA implements ActionListener {

    RadioListenerA(SettingsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getIconLabel().setText("");
    }
}
