/*
 * Builds the main panel, with the filter toolbar above the task view, and holds the state the
 * whole program shares: the main window, the open document, the settings, the chosen file and a
 * background timer. Opening a file runs through resolveFile, which checks the chosen path. It then
 * goes through openSelectedFile, which reads the schedule and its annotations and fills the
 * resource combo before showing the tasks. Filter changes, setting changes and a newly opened file
 * all end in DataView.refresh, which rebuilds the view's rows from the document.
 */
package com.brabeza.datedialog;

import java.awt.BorderLayout;
import java.io.File;
import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Timer;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.mpxj.Resource;

import com.brabeza.AppConfig;
import com.brabeza.DateFormatInfo;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * The main window's panel, the filter toolbar above the task view, and the
 * program's shared state: the open document, the settings, the windows.
 */
public class AppContext extends JPanel implements FilterController, PropertyListener {
    /** The main window. */
    public static MainFrame mainFrame = null;
    /** The print preview, once it was opened. */
    public static PreviewWindow previewWindow = null;
    /** The number of views made; the last one's id. */
    public static int counter = 0;

    /**
     * The constructor sets this, so it holds the panel built last and is null before any panel is
     * built.
     */
    private static AppContext instance = null;
    /**
     * Built once when the class loads. It takes the week's first day from the default locale, uses
     * month-first dates at pattern index 0, and turns selection off.
     */
    private static final AppConfig config = new AppConfig(Calendar.getInstance().getFirstDayOfWeek(),
            new DateFormatInfo(true, 0, "/"), false);
    /**
     * A daemon timer, so pending tasks do not keep the program running once the windows close.
     */
    private static final Timer timer = new Timer(true);
    private static ProjectDocument document = null;
    private static String selectedFile = null;
    private static boolean dirty = false;

    private final FilterToolBar toolBar;
    private final DataView dataView;
    /**
     * The last path given to resolveFile, kept so that a later call with null checks it again.
     */
    private String pendingFile = null;

    AppContext() {
        super(new BorderLayout());
        // Set before the toolbar and the view are built, so getInstance already returns this panel
        // while they are being built.
        instance = this;
        toolBar = new FilterToolBar("", this);
        // The view reads the toolbar's filter when it is built, so the toolbar must exist first.
        dataView = new DataView(toolBar);
        Workspace.getInstance().setCurrentView(dataView);
        add(toolBar, BorderLayout.NORTH);
        add(dataView, BorderLayout.CENTER);
        SettingsStore.addListener(null, this);
    }

    /**
     * @return The main window's panel
     */
    public static AppContext getInstance() {
        return instance;
    }

    /**
     * @return The settings the program runs with
     */
    public static AppConfig getConfig() {
        return config;
    }

    /**
     * @return True while a document is open
     */
    public static boolean isActive() {
        return document != null;
    }

    /**
     * Hands a new filter to the view that the event names.
     *
     * @param event The filter and the view's id
     */
    public static void publish(FilterUpdatedEvent event) {
        DataView view = Workspace.getInstance().getCurrentView();
        // Events for another view id are dropped. The filter is only stored here and takes effect
        // at the view's next refresh.
        if (view != null && view.getId() == event.getViewId()) {
            view.setFilter(event.getFilter());
        }
    }

    /**
     * Writes a message to the error stream while the program is verbose.
     *
     * @param message The message
     */
    public static void log(String message) {
        if (UiUtils.isVerbose()) {
            System.err.println(message);
        }
    }

    /**
     * @return The open document, or null
     */
    public static ProjectDocument getDocument() {
        return document;
    }

    /**
     * Stamps the open document with the time it is saved.
     */
    public static void prepareDocument() {
        // Needs an open document.
        document.getProject().getProjectProperties().setLastSaved(LocalDateTime.now());
    }

    public static void setDirty(boolean isDirty) {
        dirty = isDirty;
    }

    /**
     * @return The program's folder: the datedialog.home property, else the working folder
     */
    public static String getBaseDirectory() {
        return System.getProperty("datedialog.home", System.getProperty("user.dir"));
    }

    /**
     * @return The class name of the program's look and feel
     */
    public static String getLookAndFeelName() {
        return "javax.swing.plaf.nimbus.NimbusLookAndFeel";
    }

    public static void setSelectedFile(String path) {
        selectedFile = path;
    }

    /**
     * @return The file chosen to open, or null
     */
    public static String getSelectedFile() {
        return selectedFile;
    }

    /**
     * @return The timer for tasks that run later
     */
    public static Timer getTimer() {
        return timer;
    }

    /**
     * @return True to offer every format the reader opens, false for Microsoft Project's alone
     */
    public static boolean useModernFilter() {
        return UiUtils.getSessionType() == 0;
    }

    /**
     * @return The format of the numbers the user types
     */
    public NumberFormat getNumberFormat() {
        return NumberFormat.getNumberInstance();
    }

    FilterToolBar getToolBar() {
        return toolBar;
    }

    DataView getDataView() {
        return dataView;
    }

    /**
     * @param path The chosen file, or null for the one that could not be had before
     * @return The path to open, or null while there is no such file yet
     */
    String resolveFile(String path) {
        if (path != null) {
            pendingFile = path;
        }
        File file = new File(pendingFile);
        // Returns an absolute path only for an existing regular file. Otherwise it returns null,
        // and ChooserActionListener schedules a retry.
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /**
     * Opens the selected file: reads the schedule and its annotations, lists
     * its resources in the toolbar and shows its tasks. A file that cannot be
     * read is reported and the view stays as it was.
     */
    void openSelectedFile() {
        if (selectedFile == null) {
            // When there is no file to open, the remembered path is reported instead.
            Dialogs.showError(pendingFile);
            return;
        }
        try {
            ProjectDocument doc = ProjectDocument.read(selectedFile);
            ShadowDataFileManager.getInstance().load(selectedFile);
            toolBar.resetCombos();
            // Assigned only after both the schedule and its annotations were read, so a failure in
            // either leaves the previous document in place.
            document = doc;
            JComboBox resources = toolBar.getResourceCombo();
            // Entry 0 stays, as it is the entry that shows all tasks. DataView matches resource
            // entries by index, so they are rebuilt in the document's order.
            while (resources.getItemCount() > 1) {
                resources.removeItemAt(1);
            }
            for (Resource resource : doc.getProject().getResources()) {
                // Unnamed resources are left out, because the view matches resources by name.
                if (resource.getName() != null) {
                    resources.addItem(resource.getName());
                }
            }
            mainFrame.setTitle(selectedFile);
            DataView.refresh(dataView);
        } catch (Exception e) {
            // Any failure is reported and the view is not refreshed, so it keeps showing what it
            // showed before.
            Dialogs.showError(e.getMessage());
        }
    }

    public void filterChanged(boolean reset, FilterToolBar bar) {
        if (reset) {
            bar.resetCombos();
        }
        DataView.refresh(dataView);
    }

    public void settingChanged(String key, String value, String oldValue) {
        // Reapplies every setting to the shared config, whatever key changed, then shows the tasks
        // again.
        new UiUtils().applySettings(config);
        DataView.refresh(dataView);
    }
}
