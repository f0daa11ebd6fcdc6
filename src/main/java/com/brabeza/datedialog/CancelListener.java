/*
 * Forwards a button press to PageSetupDialog.triggerRestore, passing the dialog given at
 * construction.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the page settings the window opened with and closes it.
 */
class CancelListener implements ActionListener {
    private final PageSetupDialog dialog;

    CancelListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.triggerRestore(dialog);
    }
}
