/*
 * Handles the file chooser's approve action. It stores the chosen folder as a setting and resolves
 * the path, then opens the file, or retries shortly when the path is not yet a file.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Opens the file chosen in the file chooser and keeps its folder for the next time.
 */
class ChooserActionListener implements ActionListener {
    private final FileOpenTask task;

    ChooserActionListener(FileOpenTask task) {
        this.task = task;
    }

    public void actionPerformed(ActionEvent e) {
        // Cancelling the chooser does nothing.
        if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
            return;
        }
        File file = ((JFileChooser) e.getSource()).getSelectedFile();
        SettingsStore.setSetting(FileOpenTask.strings[0], file.getParent());
        AppContext.setSelectedFile(task.owner.resolveFile(file.getPath()));
        if (AppContext.getSelectedFile() == null) {
            // Retries after 100 ms on the shared daemon timer instead of failing at once.
            AppContext.getTimer().schedule(new DelayedRetryTask(task.owner), 100);
        } else {
            task.owner.openSelectedFile();
        }
    }
}
