/*
 * Sets the field's preferred and maximum size both to SettingsDialog's shared field size, so every
 * such field keeps one width in the layout.
 */
package com.brabeza.datedialog;

import javax.swing.JTextField;

/**
 * A text field of the settings dialog, of the dialog's field size.
 */
public class TextInput extends JTextField {

    /**
     * @param dialog The settings dialog
     * @param text   The first text, may be null
     */
    public TextInput(SettingsDialog dialog, String text) {
        super(text);
        setPreferredSize(SettingsDialog.getFieldSize());
        setMaximumSize(SettingsDialog.getFieldSize());
    }
}
