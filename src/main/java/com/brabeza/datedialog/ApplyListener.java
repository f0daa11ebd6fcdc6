/*
 * Forwards a button press to PageSetupDialog.triggerApply, passing the dialog given at
 * construction.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the page settings and closes the page setup window.
 */
class ApplyListener implements ActionListener {
    private final PageSetupDialog dialog;

    ApplyListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.triggerApply(dialog);
    }
}
