/*
 * Forwards a button press to PageSetupDialog.triggerPreview with the dialog it was built with,
 * which does the work.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the page settings and shows the print preview.
 */
class PreviewListener implements ActionListener {
    private final PageSetupDialog dialog;

    PreviewListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.triggerPreview(dialog);
    }
}
