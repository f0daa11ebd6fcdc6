/*
 * Runs from a timer to resolve the selected file again and open it. It first re-posts itself to
 * the event dispatch thread, because timer threads must not touch Swing.
 */
package com.brabeza.datedialog;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Resolves the chosen file once more, a moment after it could not be had, and opens it.
 */
class DelayedRetryTask extends TimerTask {
    private final AppContext owner;

    DelayedRetryTask(AppContext owner) {
        this.owner = owner;
    }

    public void run() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this);
            return;
        }
        AppContext.setSelectedFile(owner.resolveFile(null));
        owner.openSelectedFile();
    }
}
