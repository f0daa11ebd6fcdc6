/*
 * Holds, in one eagerly made instance, the view now shown; it is null until setCurrentView runs,
 * and PrintJob.create reads it.
 */
package com.brabeza.datedialog;

/**
 * The views of the main window and the one that is shown.
 */
public class Workspace {
    private static final Workspace instance = new Workspace();
    private DataView currentView;

    public static Workspace getInstance() {
        return instance;
    }

    public DataView getCurrentView() {
        return currentView;
    }

    public void setCurrentView(DataView view) {
        currentView = view;
    }
}
