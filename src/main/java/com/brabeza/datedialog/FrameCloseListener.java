/*
 * Routes a window-closing request on the page setup window to PageSetupDialog.triggerRestore, for
 * the dialog this listener was built with.
 */
package com.brabeza.datedialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup window acts as its cancel.
 */
class FrameCloseListener extends WindowAdapter {
    private final PageSetupDialog dialog;

    FrameCloseListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        PageSetupDialog.triggerRestore(dialog);
    }
}
