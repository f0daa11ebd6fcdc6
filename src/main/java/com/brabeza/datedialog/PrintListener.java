/*
 * Forwards a button press to PageSetupDialog.triggerPrint with the dialog it was built with, which
 * does the work.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the page settings and prints the task view.
 */
class PrintListener implements ActionListener {
    private final PageSetupDialog dialog;

    PrintListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.triggerPrint(dialog);
    }
}
